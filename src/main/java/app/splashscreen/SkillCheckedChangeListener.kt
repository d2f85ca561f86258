/*
 * Forwards each skill checkbox toggle to the skills presenter. The button's tag must hold its
 * SkillItem, or the cast throws.
 */
package app.splashscreen

import android.widget.CompoundButton
import com.quatetra.core.data.ui.SkillItem
import com.quatetra.core.ui.splashscreen.SplashscreenFragment

class SkillCheckedChangeListener(
    private val fragment: SplashscreenFragment
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val viewModel = fragment.viewModel
        val skill = buttonView.tag as SkillItem
        viewModel.skillsPresenter.setSkillChecked(skill, isChecked)
    }
}
