/*
 * Successful skills popup result that holds the chosen skill ids as a single string.
 */
package app.dashboard.filter

data class SkillsPopupSuccess(
  val skillsIds: String
) : SkillsPopupResult()
