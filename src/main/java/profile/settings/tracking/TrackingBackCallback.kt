package profile.settings.tracking

import androidx.activity.OnBackPressedCallback
import com.quatetra.core.ui.profile.settings.tracking.TrackingFragment

/**
 * Back press is routed through the view model as a navigation action instead of popping directly,
 * so observers of navigationEvent decide what happens.
 */
class TrackingBackCallback(private val fragment: TrackingFragment, enabled: Boolean) :
    OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        fragment.viewModel.navigationEvent.value = TrackingAction.BackPressedAction
    }
}
