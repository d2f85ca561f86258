/*
 * Event carrying an optional error message; the data class gives value equality.
 */
package app.offers.cards

data class OffersCardsError(val errorMessage: String?) : OffersCardsEvent()
