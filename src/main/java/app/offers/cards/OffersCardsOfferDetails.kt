/*
 * Event asking to open an offer's details, in apply mode or not.
 */
package app.offers.cards

import com.quatetra.core.data.ui.OfferItem

data class OffersCardsOfferDetails(
        val offer : OfferItem,
        val isApplyAction : Boolean
) : OffersCardsEvent()
