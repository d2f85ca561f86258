/*
 * Event carrying a possibly null message for a failed page load.
 */
package app.offers.cards

data class OffersCardsLoadingMoreError(val errorMessage : String?) : OffersCardsEvent()
