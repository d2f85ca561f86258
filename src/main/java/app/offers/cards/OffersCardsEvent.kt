/*
 * Root type for one-off events the offers card screen emits.
 */
package app.offers.cards

sealed class OffersCardsEvent
