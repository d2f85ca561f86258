/*
 * Keyboard Done submits the typed skill through onNewSkillSubmit and consumes the event. Other IME
 * actions return false and get default handling.
 */
package profile.skills

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.quatetra.core.ui.profile.skills.SkillsFragment

class SkillsEditorActionListener(private val fragment: SkillsFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.viewModel.onNewSkillSubmit()
            return true
        }
        return false
    }
}
