/*
 * Singleton list event, posted by the back-press callback to signal dismissal.
 */
package app.offers.list

object Dismissed : OffersListEvent()
