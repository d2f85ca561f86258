/*
 * Subscribes the current user to the view model's searchId as a job alert, and reports the outcome
 * through mutableEvents and the reloading state.
 */
package app.offers.cards

import app.cache.search.SearchType
import app.offers.ui.ReloadingState
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.ui.SavedSearchItem
import com.quatetra.core.ui.offerscards.OffersCardsViewModel

suspend fun OffersCardsViewModel.createJobAlert(item: SavedSearchItem) {
    val userId = getUserIdUseCase.getUserId()
    // An empty user id skips subscribing: OffersCardsNone is posted and reloading resets to NONE.
    if (userId.isEmpty()) {
        mutableEvents.postValue(OffersCardsNone)
        mutableState.value = state.value.withReloadingState(ReloadingState.NONE)
        return
    }

    searchId?.let {
        when (val result = subscribeSearchUseCase.subscribeSearch(it, userId)) {
            is Resource.Success -> {
                // The item is saved locally as a JOB_ALERT only once the subscribe call succeeds;
                // results other than Success and Error leave the state unchanged.
                searchRepository.saveSearch(SearchType.JOB_ALERT, item)
                hasError = true
                mutableState.value = state.value.withReloadingState(ReloadingState.DONE)
            }

            is Resource.Error -> {
                mutableEvents.postValue(OffersCardsError(result.message))
                mutableState.value = state.value.withReloadingState(ReloadingState.NONE)
            }

            else -> {}
        }
    } ?: run {
        mutableEvents.postValue(OffersCardsNone)
        mutableState.value = state.value.withReloadingState(ReloadingState.NONE)
    }
}
