/*
 * List event bundling nullable search parameters; any field, including searchId, may be absent.
 */
package app.offers.list

data class OffersListCard(
    val searchId: Long?,
    val jobId: String?,
    val jobTitle: String?,
    val locationName: String?,
    val locationId: String?,
    val locationDistance: Int?,
    val skillsIds: String?,
    val jobTypes: Set<String>?,
) : OffersListEvent()
