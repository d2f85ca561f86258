/*
 * Replaces a job alert by subscribing the new search first. Only when that returns neither
 * SERVER_ERROR nor UNKNOWN is the old searchId unsubscribed, then deleted from the repository and
 * from alerts. Each failure resets reloading and sends a message, and this code then leaves the
 * old alert in place.
 */
package app.injection.zenbevex

import app.cache.search.SearchType
import app.offers.ui.ReloadingState
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.data.ui.LocationItemFull
import com.quatetra.core.ui.zenbevex.ZenbeVexViewModel
import com.quatetra.core.ui.zenbevex.ZenbeVexViewModel.SubscribeStatus

suspend fun ZenbeVexViewModel.editJobAlertCoroutine(
    jobTitle: JobTitleItem?,
    location: LocationItemFull?,
    selectedAreas: Set<String>?,
    searchId: Long
) {
    // Every failure path resets to NONE; only the full success path sets DONE.
    val reloading = ReloadingState.NONE
    val (result, message) = subscribeNewSearch(jobTitle, location, selectedAreas)
    when (result) {
        SubscribeStatus.SERVER_ERROR -> {
            setReloadingState(reloading)
            mutableMessages.value = ZenbeVexMessage.TextMessage(message)
        }
        // Without a user id nothing was subscribed, so the old alert is kept and a refresh is requested.
        SubscribeStatus.UNKNOWN -> {
            setReloadingState(reloading)
            mutableMessages.value = ZenbeVexMessage.RefreshMessage
        }
        else -> {
            val unsubscribeResult = unsubscribeSearchUseCase.unsubscribeSearch(
                searchId,
                getUserIdUseCase.getUserId()
            )
            if (unsubscribeResult is Resource.Error) {
                setReloadingState(reloading)
                mutableMessages.value = ZenbeVexMessage.TextMessage(unsubscribeResult.message)
            } else {
                // Local removal runs only after a non-error unsubscribe. find matches on serverId,
                // and a missing item is skipped.
                searchRepository.deleteSearch(SearchType.JOB_ALERT, searchId)
                alerts.find { it.serverId == searchId }?.let { alerts.remove(it) }
                setReloadingState(ReloadingState.DONE)
            }
        }
    }
}
