/*
 * Removes the job-alert subscription for a saved search, following the subscribe flow but deleting
 * the local cache entry.
 */
package app.offers.list

import app.cache.search.SearchType
import app.offers.ui.ReloadingState
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.ui.SavedSearchItem
import com.quatetra.core.ui.offerslist.OffersListViewModel

/**
 * Функция отключения подписки на изменения. используется для отключения оповещения.
 */
internal suspend fun OffersListViewModel.unsubscribeJobAlarm(savedSearchItem: SavedSearchItem) {
    val userId = getUserIdUseCase.getUserId()
    // Without a user id, UserIdMissing is posted and no request is made.
    if (userId.isEmpty()) {
        messageData.value = UserIdMissing
        uiStateData.value = uiState.value withReloadingState ReloadingState.NONE
        return
    }

    when (val result = unsubscribeSearchUseCase.unsubscribeSearch(savedSearchItem.serverId, userId)) {
        is Resource.Error -> {
            // On failure, the local cache and jobAlertEnabled stay unchanged.
            messageData.value = OffersListError(result.message)
            uiStateData.value = uiState.value withReloadingState ReloadingState.NONE
        }
        is Resource.Success -> {
            // The local entry is removed by server id only after the server confirms.
            searchRepository.deleteSearch(SearchType.JOB_ALERT, savedSearchItem.serverId)
            jobAlertEnabled = false

            uiStateData.value = uiState.value withReloadingState ReloadingState.DONE
        }
    }
}
