/*
 * Builds a search request from the trimmed current job title name and the skills string stored
 * under skillsKey, then posts it to the view model.
 */
package app.dashboard.filter

import android.os.Bundle
import com.quatetra.core.ui.dashboard.DashboardFragment

internal class SearchSkillsFunction(
  private val fragment: DashboardFragment,
  private val bundle: Bundle
) : Function0<Unit> {

  override fun invoke() {
    fragment.viewModel
        .apply {
          val result = bundle.getString("skillsKey")
          searchRequestData.value = buildSearchRequest(jobTitle.value?.name?.trim(), result)
        }
  }
}
