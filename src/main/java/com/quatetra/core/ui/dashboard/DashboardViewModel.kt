/*
 * Holds the dashboard's search form state (job title, location filter, job types, saved searches)
 * in LiveData and loads two lists of offers for it. The horizontal list tries suggestions from the
 * newest saved search, widening the search step by step, and falls back to popular offers; with no
 * saved searches it shows the latest offers. The vertical list shows offers published since the
 * newest saved search and falls back to three popular offers. The location distance is kept as an
 * index in the filter state and converted to kilometres only when a search request is built.
 * startSearch turns the current form into a one-off event for the screen.
 */
package com.quatetra.core.ui.dashboard

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quatetra.core.data.entities.OffersResult
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.network.Sorting
import com.quatetra.core.data.network.mapToUi
import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.data.ui.LocationItemFull
import com.quatetra.core.data.ui.SavedSearchItem
import com.quatetra.core.data.ui.SkillItem
import com.quatetra.core.data.ui.mapToIds
import com.quatetra.core.data.ui.mapToSearchItem

import de.quatetra.app.R

import app.analytics.InternalTracker
import app.analytics.Tracker
import app.data.repository.PersonalDataPrefs
import app.data.repository.SearchRepository
import app.data.repository.SkillsRepository
import app.dashboard.filter.DashboardFilterState
import app.dashboard.filter.DashboardState
import app.dashboard.filter.DashboardUserData
import app.dashboard.filter.OffersData
import app.dashboard.filter.SearchSuggestionType
import app.dashboard.filter.SkillsPopupEvent
import app.migration.CoroutineUtils.toSingleEvent
import app.usecases.ProfileStrength
import app.util.Result

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

class DashboardViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var personalDataPrefs: PersonalDataPrefs

    @Inject
    lateinit var skillsRepository: SkillsRepository

    @Inject
    lateinit var searchRepository: SearchRepository

    @Inject
    lateinit var analytics: Tracker

    @Inject
    lateinit var internalTracker: InternalTracker

    /**
     * Two injected instances of the same use case type are kept apart only by field name: the
     * horizontal fetches use this one and the vertical fetches use the next one.
     */
    @Inject
    lateinit var getOffersHorizontalUseCase: app.usecases.OffersUseCase

    @Inject
    lateinit var getOffersVerticalUseCase: app.usecases.OffersUseCase

    @Inject
    lateinit var profileStrength: ProfileStrength

    /**
     * This tag is the single job type preselected in the initial filter state below.
     */
    private val jobTypeTag = application.getString(R.string.job_type_tag_01)

    /**
     * Offers data to display in this view
     */
    val horizontalOffersData = MutableLiveData<Result<DashboardState>>()
    val horizontalOffers: LiveData<Result<DashboardState>> = horizontalOffersData

    private val verticalOffersData = MutableLiveData<DashboardUserData>()
    val verticalOffers: LiveData<DashboardUserData> = verticalOffersData

    val savedSearchesData = MutableLiveData<List<SavedSearchItem>>()
    val savedSearches: LiveData<List<SavedSearchItem>> = savedSearchesData

    val searchRequestData = MutableLiveData<SkillsPopupEvent>()
    val searchRequest = searchRequestData.toSingleEvent()

    /**
     * Set by applySavedSearch; every edit of the search clears it, so it stays null for a search
     * that was not started from a saved one.
     */
    var selectedServerId: Long? = null

    val jobTitleData = MutableLiveData<JobTitleItem>()
    val jobTitle: LiveData<JobTitleItem> = jobTitleData

    /**
     * The initial filter has an empty location, whose distance index buildSearchRequest reads as
     * 0, and only jobTypeTag selected.
     */
    val filterStateData = MutableLiveData(DashboardFilterState(LocationItemFull(), setOf(jobTypeTag)))
    val filterState: LiveData<DashboardFilterState> = filterStateData

    fun setJobTitleItem(item: JobTitleItem) {
        jobTitleData.value = item
    }

    fun applySavedSearch(item: SavedSearchItem) {
        selectedServerId = item.serverId
        jobTitleData.value = item.jobTitle
        // Converts kilometres to a distance index by integer division, the reverse of
        // buildSearchRequest. For example 100 km gives 100 / 25 - 1 = 3, and a null distance gives
        // index 0.
        filterStateData.value = DashboardFilterState(
            item.location.copy(distance = item.location.distance?.let { it / 25 - 1 } ?: 0),
            item.jobTypes.toSet()
        )
    }

    /**
     * Returns the first result that succeeds: latest offers when there are no saved searches,
     * otherwise suggestions, otherwise the 12 best offers. An Empty or error result from the
     * suggestions also leads to the popular fallback.
     */
    suspend fun fetchOffersHorizontal(): OffersData {
        val savedSearches = savedSearches.value

        if (savedSearches.isNullOrEmpty()) {
            // user did not perform any search yet
            return fetchOffersLatest(getOffersHorizontalUseCase)
        }

        // The last element of the list is treated as the newest search.
        val lastSearch = savedSearches.last()

        val suggestions = fetchOffersSuggestions(lastSearch, getOffersHorizontalUseCase)
        if (suggestions.data is Result.Success) {
            return suggestions
        }

        // otherwise fetch best job offers
        return fetchOffersPopular(getOffersHorizontalUseCase, limit = 12)
    }

    private suspend fun fetchOffersLastSearchNew(useCase: app.usecases.OffersUseCase): OffersData {
        val type = SearchSuggestionType.LAST_SEARCH_NEW

        val savedSearches = savedSearches.value

        if (savedSearches.isNullOrEmpty()) {
            return OffersData(type, Result.Empty)
        }

        // Only offers published since the newest saved search's timestamp are requested, at most
        // 3.
        val timestamp = savedSearches.last().timestamp

        return useCase.getOffers(publishedOnly = timestamp, size = 3).toOffersUi(type)
    }

    private suspend fun fetchOffersLatest(useCase: app.usecases.OffersUseCase): OffersData {
        return useCase.getOffers(sorting = Sorting.LATEST).toOffersUi(SearchSuggestionType.LATEST)
    }

    private suspend fun fetchOffersPopular(useCase: app.usecases.OffersUseCase, limit: Int): OffersData {
        return useCase.getOffers(sorting = Sorting.BEST, size = limit).toOffersUi(SearchSuggestionType.POPULAR)
    }

    private suspend fun fetchOffersSuggestions(lastSearch: SavedSearchItem, useCase: app.usecases.OffersUseCase): OffersData {
        val type = SearchSuggestionType.SUGGESTIONS

        // trying to search for user suggestions and expand search gradually
        // 1. use skills and location from saved search
        // 2. retry with a distance of 100 when the saved search has none
        // 3. remove location, keep skills
        // 4. not found, the caller falls back to popular offers
        val skills = skillsRepository.getAll().mapToIds()
        // Each distance option is one request, so there are at most three. If the saved search has
        // a distance, the first two requests both use it, for example 50, 50 and then no location.
        // With no saved distance they use 0, then 100, then no location. An empty skill list is
        // sent as null.
        distanceOptions
            .forEach { distance ->
                val returnValue = useCase.getOffers(
                    category = lastSearch.jobTitle.name,
                    subCategory = lastSearch.jobTitle.id,
                    cityId = if (distance != null) lastSearch.location.name else null,
                    countryId = if (distance != null) lastSearch.location.id else null,
                    radius = if (distance != null) lastSearch.location.distance ?: distance + 0 else null,
                    keyword = skills.ifEmpty { null },
                )
                // Error responses are ignored and the loop moves on to the next distance.
                if (returnValue is Resource.Success) {
                    val offersData = returnValue.value.mapToSearchItem()
                    // fewer than two offers: retry with the next distance option
                    if (offersData.offers.size >= 2) return OffersData(type, Result.Success(offersData.offers))
                }
            }

        return OffersData(type, Result.Empty)
    }

    suspend fun fetchOffersVertical(): OffersData {
        val newSearches = fetchOffersLastSearchNew(getOffersVerticalUseCase)

        if (newSearches.data is Result.Success) {
            return newSearches
        }

        return fetchOffersPopular(getOffersVerticalUseCase, limit = 3)
    }

    /**
     * Errors keep their mapped error result. A successful response with no offers becomes Empty,
     * so the callers treat it as a failure and fall back.
     */
    private fun Resource<OffersResult>.toOffersUi(type: SearchSuggestionType): OffersData {
        return when (this) {
            is Resource.Error -> OffersData(type, mapToUi())
            is Resource.Success -> {
                val offersData = value.mapToSearchItem()

                val uiModel = if (offersData.offers.isEmpty()) Result.Empty else Result.Success(offersData.offers)

                OffersData(type, uiModel)
            }
        }
    }

    /**
     * Turns the stored distance index back into kilometres: index 3 gives (3 + 1) * 25 = 100. A
     * missing filter or distance gives 25. selectedServerId is passed along, so a request can be
     * linked to the saved search it came from.
     */
    fun buildSearchRequest(jobTitleName: String?, skillsIds: String?): SkillsPopupEvent.SearchResult {
        val location = filterState.value
        return SkillsPopupEvent.SearchResult(
            selectedServerId,
            jobTitle.value?.id,
            jobTitleName,
            location?.location?.name,
            location?.location?.id,
            ((location?.location?.distance ?: 0) + 1) * 25,
            skillsIds,
            location?.selectedJobTypes
        )
    }

    fun startSearch() {
        val jobTitle = jobTitle.value
        val jobTitleName = jobTitle?.name?.trim()
        analytics.logEvent("Discover_Start_Search")
        analytics.logEventWithTitle("Discover_Set_What", jobTitleName)
        // The "Where" event is logged only when a location name is set.
        if (!filterState.value?.location?.name.isNullOrEmpty()) {
            analytics.logEvent("Discover_Set_Where")
        }

        // jobTitle from skills.jobTitle
        val connectedJobTitle = skillsRepository.sharedPreferences.getString("SkillsConnectedJobTitle", "") ?: ""
        // The stored title is compared with the trimmed title, ignoring case. A null title never
        // matches, so it always leads to the onboarding skills event.
        val event = if (connectedJobTitle.equals(jobTitleName, ignoreCase = true)) {
            // use skills from that jobtitle
            val repository = skillsRepository
            var skills: List<SkillItem>? = null
            // runBlocking blocks the calling thread until the repository returns, so skills is
            // assigned before the next line reads it.
            runBlocking { skills = repository.getAll() }
            buildSearchRequest(jobTitleName, skills!!.mapToIds())
        } else {
            SkillsPopupEvent.OnboardingSkills(jobTitleName)
        }
        // The event is read through searchRequest, the single-event wrapper declared at the top of
        // the class.
        searchRequestData.value = event
    }

    companion object {
        /**
         * The order sets how the suggestion search widens. A null entry means the search drops the
         * location, so it must stay last.
         */
        private val distanceOptions = listOf(0, 100, null)
    }
}
