/*
 * Forwards edited text to the presenter's setSearchText only while the field has focus, so changes
 * made while unfocused are ignored. The other two callbacks do nothing.
 */
package profile.skills

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.quatetra.core.ui.profile.skills.SkillsFragment

class SkillsSearchWatcher(private val fragment: SkillsFragment, private val editText: EditText) :
    TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        when {
            editText.hasFocus() -> {
                fragment.viewModel.skillsPresenter.setSearchText(editable?.toString())
            }
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }
}
