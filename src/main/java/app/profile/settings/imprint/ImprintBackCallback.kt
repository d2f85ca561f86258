/*
 * Intercepts back presses while enabled and posts ShowSettingsEvent to the imprint view model's
 * navigationEvents instead of the default back handling.
 */
package app.profile.settings.imprint

import androidx.activity.OnBackPressedCallback
import com.quatetra.core.ui.profile.settings.imprint.ImprintFragment

class ImprintBackCallback(private val fragment: ImprintFragment, enabled: Boolean) :
    OnBackPressedCallback(enabled)
{
    override fun handleOnBackPressed() {
        fragment.viewModel.navigationEvents.value = ImprintEvent.ShowSettingsEvent
    }
}
