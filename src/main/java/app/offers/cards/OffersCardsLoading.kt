/*
 * Data-free singleton OffersCardsEvent, also set by OffersBackCallback on back press.
 */
package app.offers.cards

object OffersCardsLoading : OffersCardsEvent()
