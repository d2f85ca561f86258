/*
 * Loads one page of a job alert search's subscribed offers into the view model. A fresh load
 * starts at page 0 and replaces the list, and load more appends the next page. The request runs on
 * the IO dispatcher, and the Resource result is then turned into UI state. Other callers read
 * page, offers, loadingMore and the offers state, so this function advances the page before
 * fetching and rolls it back on a later-page failure.
 */
package app.zenbevex.offersresult

import app.offers.ui.LoadState
import app.util.Result
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.network.mapToUi
import com.quatetra.core.data.ui.mapToSearchItem
import com.quatetra.core.ui.zenbevex.offersresult.JobAlertOffersResultViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchOffersBySearchIdCoroutine(
    viewModel: JobAlertOffersResultViewModel,
    loadMore: Boolean,
    searchId: Long
) {
    // A fresh load resets to page 0, and load more advances by one, so page 2 becomes 3.
    viewModel.page = if (loadMore) viewModel.page + 1 else 0

    val resource = withContext(Dispatchers.IO) {
        viewModel.offersSubscribedUseCase.getOffersSubscribed(searchId, viewModel.userId, viewModel.page, true)
    }

    when (resource) {
        is Resource.Error -> {
            // The scroll listener only loads while loadingMore is false, so setting it here stops
            // scroll-triggered paging after an error.
            viewModel.loadingMore = true

            // A first-page failure replaces the whole state with the mapped error, and a later
            // failure keeps the list and marks its load state ERROR, which RetryHandler looks for.
            if (viewModel.page == 0) {
                viewModel.mutableOffersState.value = resource.mapToUi()
            } else {
                // Rolls back the page so the failed page number is not kept as the current one,
                // for example 3 returns to 2.
                viewModel.page = viewModel.page - 1
                viewModel.updateLoadState(LoadState.ERROR)
                viewModel.mutableErrorMessage.value = ViewEffect.ShowMessage(resource.message)
            }
        }
        is Resource.Success -> {
            if (!loadMore) {
                viewModel.offers.clear()
                viewModel.searchRepository.searchDao
                    .updateSearchTimestamp(searchId, "JOB_ALERT", System.currentTimeMillis())
            }

            val mappedSearch = resource.value.mapToSearchItem()

            if (mappedSearch.offers.isEmpty()) {
                viewModel.loadingMore = true
                if (viewModel.page == 0) {
                    viewModel.mutableOffersState.value = Result.Empty
                } else {
                    viewModel.updateLoadState(LoadState.NONE)
                }
            } else {
                // A page with fewer than 20 offers counts as the last one, for example 12 offers
                // sets loadingMore and ends paging.
                viewModel.loadingMore = mappedSearch.offers.size < 20
                if (!loadMore) {
                    viewModel.offers.clear()
                }
                viewModel.offers.addAll(viewModel.initFavoriteState(mappedSearch.offers))

                // toList copies the list, so later changes to offers do not alter the emitted
                // state.
                viewModel.mutableOffersState.value = (
                    Result.Success(
                        OffersResultUiState(
                            offers = viewModel.offers.toList(),
                            loadState = LoadState.NONE
                        )
                    )
                )
            }
        }
    }
}
