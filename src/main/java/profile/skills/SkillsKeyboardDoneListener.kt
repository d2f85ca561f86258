/*
 * Keyboard Done hides the keyboard, then calls onSaveClick and consumes the event. Other IME
 * actions return false and get default handling.
 */
package profile.skills

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.migration.CoroutineUtils.hideKeyboard
import com.quatetra.core.ui.profile.skills.SkillsFragment

class SkillsKeyboardDoneListener(private val fragment: SkillsFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(fragment)
            fragment.viewModel.onSaveClick()
            return true
        }
        return false
    }
}
