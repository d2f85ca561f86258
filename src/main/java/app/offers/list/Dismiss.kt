/*
 * Singleton event in the offers list event hierarchy, carrying no data.
 */
package app.offers.list

object Dismiss : OffersListEvent()
