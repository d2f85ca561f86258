/*
 * Reads the SkillItem from the button's tag and passes every check change to the presenter.
 * Analytics logs once per distinct non-empty search query.
 */
package profile.skills

import android.widget.CompoundButton
import com.quatetra.core.data.ui.SkillItem
import com.quatetra.core.ui.profile.skills.SkillsFragment

class SkillCheckedChangeListener(private val fragment: SkillsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        with(fragment.viewModel) {
            val skill = buttonView.tag as SkillItem
            // Logs only when a skill is checked under a query that differs from lastQuery, and
            // then records that query so it logs only once.
            if (isChecked && lastQuery != searchQuery && !searchQuery.isNullOrEmpty()) {
                lastQuery = searchQuery
                analytics.logEvent("UP_S_Set_Skilltitle")
            }
            skillsPresenter.setSkillChecked(skill, isChecked)
        }
    }
}
