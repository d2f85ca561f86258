/*
 * Treats the keyboard Done action in the skills popup as pressing next: it hides the keyboard,
 * then advances through the view model.
 */
package app.dashboard.filter

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.migration.CoroutineUtils.hideKeyboard
import com.quatetra.core.ui.dashboard.SkillsPopupFragment

class SkillsDoneActionListener(private val skillsPopupFragment: SkillsPopupFragment) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(skillsPopupFragment)
            skillsPopupFragment.viewModel.onNextClick()
            // Returning true consumes Done; other actions return false so the default editor
            // handling runs.
            return true
        }
        return false
    }

}
