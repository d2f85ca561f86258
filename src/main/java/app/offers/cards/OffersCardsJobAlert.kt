package app.offers.cards

/**
 * Sent when the third card is swiped away. locationDistance may carry selectedFilterId instead.
 */
data class OffersCardsJobAlert(
		val jobId : String?,
		val jobTitle : String?,
		val locationName : String?,
		val locationId : String?,
		val locationDistance : Int,
		val jobTypes : Set<String>?
) : OffersCardsEvent()
