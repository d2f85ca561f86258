/*
 * Forwards checkbox toggles in the skills popup to the presenter, which reads the skill from the
 * button's tag.
 */
package app.dashboard.filter

import android.widget.CompoundButton
import com.quatetra.core.data.ui.SkillItem
import com.quatetra.core.ui.dashboard.SkillsPopupFragment

class SkillCheckChangeListener(private val skillsPopupFragment: SkillsPopupFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The tag must hold a SkillItem and skillsPresenter must be set, or the cast or the !!
        // throws.
        skillsPopupFragment.viewModel.skillsPresenter!!.setSkillChecked(buttonView.tag as SkillItem,
            isChecked)
    }

}
