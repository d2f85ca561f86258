package app.zenbevex.offersresult

import app.offers.ui.LoadState
import com.quatetra.core.data.ui.OfferItem

// Offers shown in the list and the load state of the next page.
data class OffersResultUiState(
    val offers: List<OfferItem>,
    val loadState: LoadState
)
