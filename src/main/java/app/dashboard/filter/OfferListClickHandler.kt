/*
 * Handles a tap on an offer in the list by logging an analytics event and posting an offer-details
 * request to the view model.
 */
package app.dashboard.filter

import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.ui.dashboard.DashboardFragment

internal class OfferListClickHandler(
  private val fragment: DashboardFragment
) : (OfferItem) -> Unit {

  override fun invoke(offer: OfferItem) {
    fragment
        .viewModel
        .apply {
          analytics.logEvent("Discover_Open_Offer_List")
          searchRequestData.value = SkillsPopupEvent.OfferDetails(offer)
        }
  }
}
