/*
 * Holds the job-alert, location, distance and job-type values shared by list UI states.
 */
package app.offers.list

data class OffersListBasicState(
    val isJobAlertActive: Boolean,
    val isLocationExist: Boolean,
    val selectedDistance: Int?,
    val selectedJobTypes: Set<String>,
)
