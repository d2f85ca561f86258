/*
 * Forwards skill search text to the presenter, whose callback stores the suggestions for that
 * query and then refreshes the skills.
 */
package app.dashboard.filter

import com.quatetra.core.ui.dashboard.SkillsPopupViewModel

suspend fun SkillsPopupViewModel.onSkillSearchTextChanged(searchText: String?) {
  skillsPresenter!!.onSkillSearchTextChanged(searchText) { query, skills ->
    skillsPresenter!!.setSuggestions(query, skills)
    refreshSkills()
  }
}
