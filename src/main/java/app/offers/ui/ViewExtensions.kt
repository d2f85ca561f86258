package app.offers.ui

import android.view.View
import android.view.ViewGroup
import app.common.base.ui.extensions.showGoneAnimation

/**
 * Shows the view and fades it in from transparent over duration ms, after startDelay ms.
 */
fun View.fadeIn(duration: Long, startDelay: Long) {
    animate().cancel()
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).setStartDelay(startDelay).setListener(null)
}

/**
 * Fades the view out over duration ms, then hides it (GONE) and restores its alpha.
 */
fun View.fadeOut(duration: Long) = showGoneAnimation(duration, 0)

/**
 * Sets the end margin, in pixels, of a view whose layout params have margins.
 */
fun View.setMargins(end: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.marginEnd = end
        layoutParams = it
    }
}
