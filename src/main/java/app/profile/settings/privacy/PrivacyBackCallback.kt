/*
 * Intercepts back presses while enabled and posts ShowPrivacySettingsEvent to the privacy view
 * model's actionEvent instead of the default back handling.
 */
package app.profile.settings.privacy

import androidx.activity.OnBackPressedCallback
import com.quatetra.core.ui.profile.settings.privacy.PrivacyFragment

class PrivacyBackCallback(private val fragment: PrivacyFragment, enabled: Boolean) :
    OnBackPressedCallback(enabled)
{
    override fun handleOnBackPressed() {
        fragment.viewModel.actionEvent.value = PrivacyEvent.ShowPrivacySettingsEvent
    }
}
