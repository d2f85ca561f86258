/*
 * Sealed root for the offers list events, so receivers can match them exhaustively.
 */
package app.offers.list

sealed class OffersListEvent
