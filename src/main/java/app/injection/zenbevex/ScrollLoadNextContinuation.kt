package app.injection.zenbevex

import app.offers.ui.LoadState
import com.quatetra.core.ui.util.copyAll
import com.quatetra.core.ui.zenbevex.ZenbeVexViewModel

/**
 * Body of the coroutine started by `ZenbeVexViewModel.onScrollToLoadNext`:
 * loads the next job alerts and appends them to the shown list.
 */
class ScrollLoadNextContinuation internal constructor(
    private val uiState: ZenbeVexUiState.SuccessState,
    private val viewModel: ZenbeVexViewModel
) {

    suspend fun execute() {
        val zenbeVexResult = viewModel.fetchZenbeVex()

        // Appends to the list kept in the view model, so each page adds to what earlier pages
        // loaded.
        viewModel.alerts.addAll(viewModel.toJobAlertItems(zenbeVexResult,uiState.mode))
            val mutableState = viewModel.mutableState
        // Rebuilt from the state captured when scrolling started, so state changes made meanwhile
        // are overwritten.
        mutableState.value = uiState.copy(zenbeVex = viewModel.alerts.copyAll() ,listLoadState = LoadState.NONE)
    }

}
