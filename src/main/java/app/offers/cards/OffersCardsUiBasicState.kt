/*
 * Filter state for the screen: location presence, distance and job types.
 */
package app.offers.cards

data class OffersCardsUiBasicState(
        val isLocationExist : Boolean,
        val selectedDistance : Int?,
        val selectedJobTypes : Set<String>
)
