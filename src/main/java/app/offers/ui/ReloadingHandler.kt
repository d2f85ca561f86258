/*
 * Drives a reloading overlay through NONE, WAIT and DONE. It shows a rotating wait image, then an
 * animated done image, then hides the overlay. Each call compares the requested state with the
 * previous one, held in reloadingState, which is updated only at the end. After DONE is reached,
 * onDoneComplete runs on the main thread about 800 ms later.
 */
package app.offers.ui

import android.graphics.drawable.Animatable
import android.view.animation.AnimationUtils
import app.migration.CoroutineUtils.setVisible
import de.quatetra.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReloadingHandler(private val layout : ReloadingLayoutInfo, private val onDoneComplete : () -> Unit) {
    private var reloadingState = ReloadingState.NONE
    fun updateReloadingState(newReloadingState: ReloadingState) {
        // Hiding is instant when the overlay is already in NONE, and leaving WAIT or DONE fades it
        // out over 400.
        if (newReloadingState == ReloadingState.NONE) {
            if (reloadingState == ReloadingState.NONE)
                setVisible(layout.foreground, false)
            else
                layout.foreground.fadeOut(400)
        } else {
            if (reloadingState == ReloadingState.NONE) {
                setVisible(layout.waitAnim, true)
                setVisible(layout.doneAnim, false)
                layout.foreground.fadeIn(400, 0)
                layout.waitAnim.startAnimation(AnimationUtils.loadAnimation(layout.waitAnim.context, R.anim.rotate))
            }
            // This runs once for each entry into DONE. A jump straight from NONE to DONE also runs
            // the show block above in the same call.
            if (newReloadingState == ReloadingState.DONE && reloadingState != ReloadingState.DONE) {
                setVisible(layout.foreground, true)
                layout.waitAnim.animation.cancel()
                setVisible(layout.waitAnim, false)
                setVisible(layout.doneAnim, true)
                (layout.doneAnim.drawable as Animatable).start()
                GlobalScope.launch {
                    delay(800)
                    withContext(Dispatchers.Main) {
                        onDoneComplete()
                    }
                }
            }
        }
        reloadingState = newReloadingState
    }
}
