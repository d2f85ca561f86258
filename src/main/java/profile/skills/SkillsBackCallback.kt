/*
 * Back press posts SkillsIdleAction to navigationMutable instead of popping, so whatever observes
 * it decides.
 */
package profile.skills

import androidx.activity.OnBackPressedCallback
import com.quatetra.core.ui.profile.skills.SkillsFragment

class SkillsBackCallback(private val fragment: SkillsFragment, enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        fragment.viewModel.navigationMutable.value = SkillsIdleAction
    }
}
