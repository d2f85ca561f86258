/*
 * Configures SavedListViewModel for deleted offers. It reports OfferState.IGNORE and logs an
 * analytics event before each offer selection is delegated to the base class.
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
 * View model for list of deleted offers.
 *
 * @see SavedListViewModel
 */
@HiltViewModel
class DeletedViewModel @Inject constructor(
    offersRepository: OffersRepository
) : SavedListViewModel(offersRepository) {

    @Inject
    internal lateinit var analytics: Tracker

    override val offerState: OfferState
        get() = OfferState.IGNORE

    override fun selectOffer(offer: OfferItem) {
        // analytics is field-injected after construction, so reading it before injection throws
        // UninitializedPropertyAccessException. The event is logged before the base handles the
        // selection.
        analytics.logEvent("Deletedofffer_Open_Offer")
        super.selectOffer(offer)
    }
}
