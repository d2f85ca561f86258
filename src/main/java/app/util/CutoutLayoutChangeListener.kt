/*
 * Sets the app bar's top inset once, after the first layout it sees, to the display cutout's
 * height. It falls back to the status bar dimension when no cutout rectangle is reported or the
 * window or insets are unavailable.
 */
package app.util

import android.view.View
import android.view.Window
import com.google.android.material.appbar.AppBarLayout
import de.quatetra.app.R

class CutoutLayoutChangeListener(private val contentView: View,
                                 private val window: Window?,
                                 private val appBarLayout: AppBarLayout) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removing itself first means only the first layout change it receives resizes the app
        // bar.
        v.removeOnLayoutChangeListener(this)
        val displayCutout = window?.decorView?.rootWindowInsets?.displayCutout
        val cutoutHeight = if (displayCutout?.boundingRects?.size ?: 0 > 0) {
            // Only the first bounding rectangle's height is used.
            displayCutout?.boundingRects?.get(0)?.height() ?: contentView.resources.getDimensionPixelSize(R.dimen.status_bar_height)
        } else contentView.resources.getDimensionPixelSize(R.dimen.status_bar_height)
        setAppBarHeight(appBarLayout, top = cutoutHeight)
    }

}
