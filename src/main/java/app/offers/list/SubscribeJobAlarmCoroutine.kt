/*
 * Subscribes the user to a saved search as a job alert, reporting the outcome through the view
 * model's message and UI state.
 */
package app.offers.list

import app.cache.search.SearchType
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.ui.SavedSearchItem
import com.quatetra.core.ui.offerslist.OffersListViewModel
import app.offers.ui.ReloadingState

/**
 * Функция создает подписку на поиск. используется для создания оповещения.
 */
internal suspend fun OffersListViewModel.subscribeJobAlarm(savedSearchItem: SavedSearchItem) {
    val userId = getUserIdUseCase.getUserId()
    // An empty user id ends the call before any network request.
    if (userId.isEmpty()) {
        messageData.value = Dismiss
        uiStateData.value = uiState.value withReloadingState ReloadingState.NONE
        return
    }

    // The saved search's server id is sent with the user id.
    when (val result = subscribeSearchUseCase.subscribeSearch(savedSearchItem.serverId, userId)) {
        is Resource.Error -> {
            messageData.value = OffersListError(result.message)
            uiStateData.value = uiState.value withReloadingState ReloadingState.NONE
        }
        is Resource.Success -> {
            // Only after the server accepts is the search cached locally as a job alert and the
            // flag set.
            searchRepository.saveSearch(SearchType.JOB_ALERT, savedSearchItem)
            jobAlertEnabled = true

            uiStateData.value = uiState.value withReloadingState ReloadingState.DONE
        }
    }
}
