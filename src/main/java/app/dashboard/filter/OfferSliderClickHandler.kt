/*
 * Handles a tap on an offer in the slider: logs the tap to both analytics and the internal
 * tracker, then posts an offer-details request.
 */
package app.dashboard.filter

import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.ui.dashboard.DashboardFragment

internal class OfferSliderClickHandler(
  private val fragment: DashboardFragment
) : (OfferItem) -> Unit {

  override fun invoke(offer: OfferItem) {
    fragment
        .viewModel
        .apply {
          analytics.logEvent("Discover_Open_Offer_Slider")
          internalTracker.logEvent("app-android-detailview-dashboard")
          searchRequestData.value = SkillsPopupEvent.OfferDetails(offer)
        }
  }
}
