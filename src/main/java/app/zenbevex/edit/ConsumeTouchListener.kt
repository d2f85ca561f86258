package app.zenbevex.edit

import android.view.MotionEvent
import android.view.View

/**
 * Consumes every touch event it receives.
 */
object ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, e: MotionEvent?): Boolean {
        // Returning true marks the event handled, so the view's own touch handling never runs.
        return true
    }
}
