/*
 * Offers list event carrying the offer whose details should be opened.
 */
package app.offers.list

import com.quatetra.core.data.ui.OfferItem

data class OffersListOfferDetails(val offer: OfferItem) : OffersListEvent()
