package app.splashscreen

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.quatetra.core.ui.splashscreen.SplashscreenFragment

/**
 * On the keyboard Done action, this asks the view model to check the skills input and consumes the
 * action. Any other action returns false and falls through to default handling.
 */
class SearchEditorActionListener(
    private val fragment: SplashscreenFragment
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.viewModel.checkSkillsInput()
            true
        } else {
            false
        }
    }

}
