/*
 * Offers list event carrying an error message as a plain string.
 */
package app.offers.list

data class OffersListError(val message: String) : OffersListEvent()
