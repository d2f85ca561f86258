/*
 * Specializes SavedListViewModel for favorites. It reports OfferState.FAVORITE and sends an
 * analytics event when an offer is opened and when one is removed.
 */
package com.quatetra.core.ui.savedlist

import app.analytics.Tracker
import app.data.repository.OffersRepository
import app.savedlist.SavedListViewModel
import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.data.ui.OfferState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * View model for list of favorite offers.
 *
 * @see SavedListViewModel
 */
@HiltViewModel
class FavoritesViewModel @Inject constructor(
    offersRepository: OffersRepository
) : SavedListViewModel(offersRepository) {

    @Inject
    lateinit var analytics: Tracker

    override val offerState: OfferState
        get() = OfferState.FAVORITE

    override fun selectOffer(offer: OfferItem) {
        // Uses the field-injected tracker, which must be set before this runs. The event is logged
        // before the base handles the selection.
        analytics.logEvent("Favs_Open_Offer")
        super.selectOffer(offer)
    }

    override fun onOfferRemoved() {
        // super.onOfferRemoved is not called, so this override only logs the event.
        analytics.logEvent("Favs_Delete_Offer")
    }
}
