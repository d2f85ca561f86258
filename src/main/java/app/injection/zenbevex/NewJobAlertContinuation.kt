package app.injection.zenbevex

import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.data.ui.LocationItemFull
import app.offers.ui.ReloadingState
import com.quatetra.core.ui.zenbevex.ZenbeVexViewModel

/**
 * Body of the coroutine started by `ZenbeVexViewModel.onNewJobAlert`:
 * subscribes the new search and reports the outcome.
 */
class NewJobAlertContinuation internal constructor(
    private val viewModel: ZenbeVexViewModel,
    private val jobTitleItem: JobTitleItem?,
    private val locationItem: LocationItemFull?,
    private val selectedJobTypes: Set<String>?
) {

    suspend fun execute() {
        val result = viewModel.subscribeNewSearch(jobTitleItem, locationItem, selectedJobTypes)
        val status = result.first
        val message = result.second

        // SUCCESS only marks reloading as DONE; both error branches reset reloading to NONE and
        // then post a message to the saved-searches stream.
        when (status) {
            ZenbeVexViewModel.SubscribeStatus.SUCCESS -> {
                viewModel.setReloadingState(ReloadingState.DONE)
            }
            ZenbeVexViewModel.SubscribeStatus.UNKNOWN -> {
                viewModel.setReloadingState(ReloadingState.NONE)
                // Without a user id nothing was subscribed; the fixed refresh message is posted instead of any
                // text in the result.
                viewModel.mutableMessages.value = ZenbeVexMessage.RefreshMessage
            }
            ZenbeVexViewModel.SubscribeStatus.SERVER_ERROR -> {
                viewModel.setReloadingState(ReloadingState.NONE)
                // Only this branch shows the text returned with the status.
                viewModel.mutableMessages.value = ZenbeVexMessage.TextMessage(message)
            }
        }

    }

}
