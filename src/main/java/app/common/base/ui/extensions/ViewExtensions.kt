package app.common.base.ui.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import app.offers.ui.fadeIn

/**
 * Sets the text without filtering, so no suggestion list opens for it.
 */
fun AutoCompleteTextView.setTextSilently(text: String?) {
    setText(text, false)
}

/**
 * Fades the view out over duration ms, after delay ms, and leaves it GONE.
 */
fun View.showGoneAnimation(duration: Long, delay: Long) {
    animate().cancel()
    animate()
        .alpha(0f)
        .setStartDelay(delay)
        .setDuration(duration)
        .withEndAction {
            visibility = View.GONE
            alpha = 1f
        }
        .start()
}

/**
 * Makes the view VISIBLE and fades it in over duration ms.
 */
fun View.showVisibleAnimation(duration: Long) = fadeIn(duration, 0)

/**
 * Opens the soft keyboard for the activity's focused field.
 */
fun Activity.showKeyboard() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    currentFocus?.let {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * A job type tag as the set of job types a search takes.
 */
fun String.toJobTypeSet(): Set<String> = setOf(this)
