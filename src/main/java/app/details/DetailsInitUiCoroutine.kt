package app.details

import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.data.ui.OfferState
import com.quatetra.core.ui.details.DetailsViewModel
import kotlin.jvm.internal.Ref

// Loads the stored state of the offer into the shared reference
suspend fun DetailsViewModel.initUi(uiState: Ref.ObjectRef<OfferState>, item: OfferItem) {
    // The result is returned through the reference and is looked up by the offer's serverId.
    uiState.element = offersRepository.offerDao.getOfferState(item.serverId)
}
