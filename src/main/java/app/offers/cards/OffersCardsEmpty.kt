/*
 * Data-free singleton OffersCardsEvent; every emission is the same instance.
 */
package app.offers.cards

object OffersCardsEmpty : OffersCardsEvent()
