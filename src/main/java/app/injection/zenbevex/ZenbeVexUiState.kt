package app.injection.zenbevex

import app.offers.ui.LoadState
import app.offers.ui.ReloadingState
import com.quatetra.core.data.ui.JobAlertItem

sealed class ZenbeVexUiState {
    object IdleState : ZenbeVexUiState()
    object LoadingState : ZenbeVexUiState()
    data class EmptyState(val reloadingState: ReloadingState) : ZenbeVexUiState()
    object UnauthenticatedState : ZenbeVexUiState()
    /**
     * initZenbeVexCoroutine builds Success only for a non-empty list. An empty one becomes Empty
     * instead. selectedCount starts at zero.
     */
    data class SuccessState(
        val zenbeVex: List<JobAlertItem>,
        val listLoadState: LoadState,
        val mode: ZenbeVexMode,
        val selectedCount: Int = 0,
        val reloadingState: ReloadingState
    ) : ZenbeVexUiState()
}
