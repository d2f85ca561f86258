/*
 * Defines the events the skills popup sends: closing, retrying, resetting, onboarding skills,
 * search results and opening an offer's details.
 */
package app.dashboard.filter

import com.quatetra.core.data.ui.OfferItem

sealed class SkillsPopupEvent {
  object CloseEvent : SkillsPopupEvent()
  data class SearchResult(
    val searchId: Long?,
    val jobId: String?,
    val jobTitle: String?,
    val locationName: String?,
    val locationId: String?,
    val locationDistance: Int?,
    val skillsIds: String?,
    val jobTypes: Set<String>?
  ) : SkillsPopupEvent()

  object RetryEvent : SkillsPopupEvent()
  /**
   * skillsSearch is null when no value is passed.
   */
  data class OnboardingSkills(val skillsSearch: String? = null) : SkillsPopupEvent()
  object ResetEvent : SkillsPopupEvent()
  data class OfferDetails(
    val offer: OfferItem
  ) : SkillsPopupEvent()
}
