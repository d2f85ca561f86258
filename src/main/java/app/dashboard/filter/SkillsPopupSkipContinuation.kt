/*
 * Skips skill selection by saving an empty skill list for the current skills source.
 */
package app.dashboard.filter

import com.quatetra.core.ui.dashboard.SkillsPopupViewModel

suspend fun SkillsPopupViewModel.skipSkills() {
  skillsRepository.saveSkills(skillsSource, emptyList())
}
