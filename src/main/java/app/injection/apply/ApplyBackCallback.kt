/*
 * Handles back presses on the apply screen by emitting NavigateBack only when no file is active;
 * otherwise the press does nothing.
 */
package app.injection.apply

import androidx.activity.OnBackPressedCallback
import com.quatetra.core.ui.apply.ApplyFragment

class ApplyBackCallback(private val fragment: ApplyFragment, enabled: Boolean) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
        fragment.viewModel.run {
            if (!hasActiveFiles()) {
                mutableResult.value = NavigateBack
            }
        }
    }
}
