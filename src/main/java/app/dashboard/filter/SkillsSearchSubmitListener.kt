/*
 * Saves the typed text as a new skill when Done fires; unlike the next-step listener, it leaves
 * the keyboard open.
 */
package app.dashboard.filter

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.quatetra.core.ui.dashboard.SkillsPopupFragment

class SkillsSearchSubmitListener(private val skillsPopupFragment: SkillsPopupFragment) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            skillsPopupFragment.viewModel.saveNewSkill()
            return true
        }
        // Any other action is left to the text view's default handling.
        return false
    }

}
