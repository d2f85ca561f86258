/*
 * Event posted when a job-alert action finds no user id.
 */
package app.offers.list

object UserIdMissing : OffersListEvent()
