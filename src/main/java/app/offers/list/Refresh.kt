/*
 * Data-free singleton offers list event, distinguished only by its type.
 */
package app.offers.list

object Refresh : OffersListEvent()
