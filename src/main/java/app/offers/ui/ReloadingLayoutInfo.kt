/*
 * Holds the overlay container and the wait and done images that ReloadingHandler toggles.
 */
package app.offers.ui

import android.view.ViewGroup
import android.widget.ImageView

data class ReloadingLayoutInfo(val foreground : ViewGroup, val waitAnim : ImageView, val doneAnim : ImageView)
