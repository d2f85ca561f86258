/*
 * Event carrying a prepared share Intent for an offer.
 */
package app.offers.cards

import android.content.Intent

data class OffersCardsShare(val shareIntent : Intent) : OffersCardsEvent()
