/*
 * On the keyboard Done action, this closes the job title suggestion drop-down and calls the view
 * model's onNextStep01Click. Only Done is consumed; other actions return false.
 */
package app.splashscreen

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.quatetra.core.ui.splashscreen.SplashscreenFragment

class JobTitleEditorActionListener(
    private val fragment: SplashscreenFragment,
    val view: AutoCompleteTextView
) : TextView.OnEditorActionListener {

    override fun onEditorAction(
        textView: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            view.dismissDropDown()
            fragment.viewModel.onNextStep01Click()
            true
        } else {
            false
        }
    }
}
