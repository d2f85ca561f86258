/*
 * Intercepts back presses while enabled and posts PersonalDataSaveRequest to the fragment view
 * model's navigationSource instead of the default back handling.
 */
package app.profile.personaldata

import androidx.activity.OnBackPressedCallback
import com.quatetra.core.ui.profile.personaldata.PersonalDataFragment

class PersonalDataBackCallback(private val fragment: PersonalDataFragment, enabled: Boolean) :
    OnBackPressedCallback(enabled)
{
    override fun handleOnBackPressed() {
        fragment.viewModel.navigationSource.value = PersonalDataSaveRequest
    }
}
