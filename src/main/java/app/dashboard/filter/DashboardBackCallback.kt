/*
 * Turns the system back press on the dashboard into an event posted to the fragment's view model,
 * rather than leaving the screen.
 */
package app.dashboard.filter

import androidx.activity.OnBackPressedCallback
import com.quatetra.core.ui.dashboard.DashboardFragment

class DashboardBackCallback(private val dashboardFragment: DashboardFragment,
                            enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        // If any child fragment is showing, back resets it; with none showing, back posts a close
        // event.
        dashboardFragment.viewModel.searchRequestData.value =
            if (dashboardFragment.childFragmentManager.fragments.isNotEmpty()) SkillsPopupEvent.ResetEvent else SkillsPopupEvent.CloseEvent
    }
}
