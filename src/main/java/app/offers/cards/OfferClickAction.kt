/*
 * Reacts to a tapped offer card by logging two tracking events, then publishing a details event
 * for that offer on the view model.
 */
package app.offers.cards

import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.ui.offerscards.OffersCardsFragment

class OfferClickAction(private val fragment : OffersCardsFragment) : (OfferItem) -> Unit {
    override fun invoke(offer : OfferItem) {
        fragment.viewModel.let {
            it.analytics.logEvent("Cardview_Open_Details")
            it.internalTracker.logEventForOffer("app-android-detailview-card-view")
            // Passing false as isApplyAction separates a plain tap from a right swipe, which sends
            // the same event with true.
            it.mutableEvents.value = OffersCardsOfferDetails(offer, false)
        }
    }
}
