/*
 * While enabled, this back-press handler posts DetailsRefresh to the details view model's mutable
 * action instead of the default back handling.
 */
package app.details

import androidx.activity.OnBackPressedCallback
import com.quatetra.core.ui.details.DetailsFragment

class DetailsBackCallback(private val fragment: DetailsFragment, enabled: Boolean) :
    OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        fragment.viewModel.mutableAction.value = DetailsRefresh
    }
}
