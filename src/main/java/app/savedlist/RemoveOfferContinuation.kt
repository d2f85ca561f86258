package app.savedlist

import app.offers.ui.LoadState
import app.util.Result
import com.quatetra.core.data.ui.OfferItem

// Drops the offer from the list once its stored state no longer matches the state this list shows.
suspend fun removeOffer(viewModel: SavedListViewModel, offer: OfferItem) {
        val offerState = viewModel.offersRepository.offerDao.getOfferState(offer.serverId)
        if (offerState != viewModel.offerState) {
            if (viewModel.offers.remove(offer)) {
                viewModel.onOfferRemoved()
                // An emptied list publishes Result.Empty instead of a Success with no offers.
                viewModel.offersResult.value = if (viewModel.offers.isEmpty()) {
                    Result.Empty
                } else {
                    Result.Success(SavedListState(offers = viewModel.offers.toList(), loadState = LoadState.NONE))
                }
            }
        }
    }
