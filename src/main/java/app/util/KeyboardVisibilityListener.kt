/*
 * On each global layout, measures the window's visible height. When it differs from the last
 * measurement, it reports the keyboard as shown or hidden depending on how much of the root view
 * is covered. Unchanged heights trigger no callback.
 */
package app.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardVisibilityListener(private val contentView: View?,
                                 private val onShowKeyboard: () -> Unit,
                                 private val onHideKeyboard: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    private val visibleFrame = Rect()

    private var previousVisibleHeight = 0

    override fun onGlobalLayout() {
        contentView?.let { view ->
            view.getWindowVisibleDisplayFrame(visibleFrame)
            val visibleHeight = visibleFrame.bottom - visibleFrame.top
            if (visibleHeight != previousVisibleHeight) {
                // keyboard is either opening or closing
                val screenHeight = view.rootView.height
                // Example: a 2000px root with 1400px visible hides 600px, more than 500px, so the
                // keyboard counts as shown.
                if (screenHeight - visibleHeight > screenHeight / 4) {
                    onShowKeyboard()
                } else {
                    onHideKeyboard()
                }
            }
            previousVisibleHeight = visibleHeight
        }
    }

}
