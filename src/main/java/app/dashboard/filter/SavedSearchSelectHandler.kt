/*
 * Applies a saved search picked from the dashboard spinner. First it calls the spinner's detach
 * step by reflection. Then it stores the item as a cached search on a background coroutine and
 * posts a search result event built from the item's fields. Last, it hands the item to the view
 * model.
 */
package app.dashboard.filter

import androidx.appcompat.widget.AppCompatSpinner
import app.cache.search.SearchType
import com.quatetra.core.data.ui.SavedSearchItem
import com.quatetra.core.ui.dashboard.DashboardFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SavedSearchSelectHandler(private val dashboardFragment: DashboardFragment) :
    (SavedSearchItem) -> Unit {
    override fun invoke(item: SavedSearchItem) {
        dashboardFragment.binding.spinner.let {
            try {
                // onDetachedFromWindow is declared protected on View, so it is made accessible
                // before the call. Any exception is swallowed, so the rest of the selection still
                // runs.
                AppCompatSpinner::class.java.getDeclaredMethod("onDetachedFromWindow")
                    .apply {
                        isAccessible = true
                        invoke(it)
                    }
            } catch (e: Exception) {
            }
        }
        val searchRepository = dashboardFragment.viewModel.searchRepository
        // GlobalScope runs the save apart from the fragment's lifecycle, and the updates below do
        // not wait for it.
        GlobalScope.launch {
            searchRepository.saveSearch(SearchType.CACHED_SEARCH, item)
        }

        dashboardFragment.viewModel.searchRequestData.value =
            SkillsPopupEvent.SearchResult(item.serverId,
                item.jobTitle.id,
                item.jobTitle.name,
                item.location.name,
                item.location.id,
                item.location.distance,
                item.skillsIds,
                item.jobTypes.toSet())
        dashboardFragment.viewModel.applySavedSearch(item)
    }

}
