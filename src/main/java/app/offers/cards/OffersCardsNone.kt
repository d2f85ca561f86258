/*
 * Singleton event with no data, for when nothing needs handling.
 */
package app.offers.cards

object OffersCardsNone : OffersCardsEvent()
