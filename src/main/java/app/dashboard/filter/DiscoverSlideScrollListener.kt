/*
 * Logs one analytics event each time a user drag on the observed list ends, using a flag that
 * tracks the state between scroll-state callbacks.
 */
package app.dashboard.filter

import androidx.recyclerview.widget.RecyclerView
import com.quatetra.core.ui.dashboard.DashboardFragment

internal class DiscoverSlideScrollListener(
  private val fragment: DashboardFragment,
  view: RecyclerView
) : RecyclerView.OnScrollListener() {

  /**
   * Set when dragging starts, so that only a drag ending can log; scrolls from code or flings
   * never log.
   */
  private var dragging = false

  override fun onScrollStateChanged(
    recyclerView: RecyclerView,
    newState: Int
  ) {
    // 1 == RecyclerView.SCROLL_STATE_DRAGGING
    if (newState == 1) {
      dragging = true
    } else if (dragging) {
      // Reset before logging so that a later settling or idle state after the same drag does not
      // log a second time.
      dragging = false
      fragment.viewModel.analytics.logEvent("Discover_Slide_Offer")
    }
  }

}
