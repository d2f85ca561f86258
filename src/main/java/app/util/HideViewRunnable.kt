/*
 * Runnable that hides the given view group, also removing it from layout, when run.
 */
package app.util

import android.view.View
import android.view.ViewGroup

class HideViewRunnable(private val view: ViewGroup) : Runnable {

    override fun run() {
        view.visibility = View.GONE
    }

}
