/*
 * Event carrying the current search parameters, each nullable, with job types as a set.
 */
package app.offers.cards

data class OffersCardsListView(
		val searchId : Long?,
		val jobId : String?,
		val jobTitle : String?,
		val locationName : String?,
		val locationId : String?,
		val locationDistance : Int?,
		val skillsIds : String?,
		val jobTypes : Set<String>?
) : OffersCardsEvent()
