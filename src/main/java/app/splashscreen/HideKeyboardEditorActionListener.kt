/*
 * On the keyboard Done action, this hides the keyboard and calls the view model's
 * onNextStep02Click, then returns true to consume the action. Any other action returns false and
 * is left to default handling.
 */
package app.splashscreen

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.migration.CoroutineUtils
import com.quatetra.core.ui.splashscreen.SplashscreenFragment

class HideKeyboardEditorActionListener(
    private val fragment: SplashscreenFragment
) : TextView.OnEditorActionListener {

    override fun onEditorAction(
        textView: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            CoroutineUtils.hideKeyboard(fragment)
            fragment.viewModel.onNextStep02Click()
            true
        } else {
            false
        }
    }
}
