/*
 * Back handler for the job alert screen: while no reload runs, back first leaves selection or edit
 * mode, and only from BASIC mode or a state other than SuccessState does it emit NavigateBack.
 */
package app.injection.zenbevex

import androidx.activity.OnBackPressedCallback
import com.quatetra.core.data.ui.JobAlertItemMode
import com.quatetra.core.ui.zenbevex.ZenbeVexFragment

class ZenbeVexBackCallback(
    private val fragment: ZenbeVexFragment,
    enabled: Boolean
) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        with(fragment) {
            with(viewModel) {
                // While reloading, a back press that reaches this callback does nothing.
                if (!isReloading) {
                    (stateLiveData.value as? ZenbeVexUiState.SuccessState)?.let {
                        val newMode = it.mode
                        if (newMode != ZenbeVexMode.BASIC) {
                            applyMode(ZenbeVexMode.BASIC, JobAlertItemMode.BASIC)
                        } else {
                            mutableEvents.value = NavigateBack
                        }
                    } ?: run {
                        mutableEvents.value = NavigateBack
                    }
                }
            }
        }
    }
}
