/*
 * Pushes finished edits of the skills search field to the presenter's search text.
 */
package app.dashboard.filter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.quatetra.core.ui.dashboard.SkillsPopupFragment

class SkillsSearchTextWatcher(
    private val fragment: SkillsPopupFragment,
    private val editText: EditText) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Only edits made while the field has focus count, so text set on an unfocused field does
        // not change the presenter's state.
        if (editText.hasFocus()) {
            fragment.viewModel.skillsPresenter!!.setSearchText(s?.toString())
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
