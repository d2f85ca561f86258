package app.profile.settings

import androidx.activity.OnBackPressedCallback
import com.quatetra.core.ui.profile.settings.SettingsFragment

class SettingsBackCallback(private val fragment: SettingsFragment, enabled: Boolean) :
    OnBackPressedCallback(enabled)
{
    /**
     * Back press emits NavigateBackEvent through the view model instead of letting the system pop
     * the screen.
     */
    override fun handleOnBackPressed() {
        fragment.viewModel.navigationEvents.value = SettingsEvent.NavigateBackEvent
    }
}
