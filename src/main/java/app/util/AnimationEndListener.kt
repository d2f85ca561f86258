/*
 * Adapts Android's animation listener so callers only supply an optional end callback; start and
 * repeat events are ignored.
 */
package app.util

import android.view.animation.Animation

class AnimationEndListener : Animation.AnimationListener {

    var endCallback: ((Animation?) -> Unit)? = null

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        // Does nothing when no callback has been set.
        endCallback?.invoke(animation)
    }

    override fun onAnimationRepeat(animation: Animation?) {}

}
