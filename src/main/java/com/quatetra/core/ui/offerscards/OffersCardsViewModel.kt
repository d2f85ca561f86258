/*
 * Loads paged job offers for a swipeable card list and publishes them as LoadResult state, with
 * one-shot events for load-more errors. args and selectedJobTypes must be assigned before any
 * fetch or filter change. fetchOffersByParams picks the page, calls the offers use case on the IO
 * dispatcher and records the search id from the first success. It caches the search, then either
 * replaces the cards or appends a new page to the cards not yet swiped. setFilter changes the
 * radius and reloads from page 0. incrementReloadCount advances the swipe position that load-more
 * trimming relies on.
 */
package com.quatetra.core.ui.offerscards

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.InternalTracker
import app.analytics.Tracker
import app.cache.search.SearchType
import app.data.repository.OffersRepository
import app.data.repository.SearchRepository
import app.offers.ui.ReloadingState
import app.migration.CoroutineUtils.toSingleEvent
import app.offers.cards.LoadResult
import app.offers.cards.OffersCardsEvent
import app.offers.cards.OffersCardsFragmentArgs
import app.offers.cards.OffersCardsLoadingMoreError
import app.offers.cards.OffersCardsUiBasicState
import app.usecases.GetUserIdUseCase
import app.usecases.OffersUseCase
import app.usecases.SubscribeSearchUseCase2
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.data.ui.LocationItemFull
import com.quatetra.core.data.ui.SavedSearchItem
import com.quatetra.core.data.ui.mapToSearchItem
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OffersCardsViewModel: ViewModel() {

    @Inject
    lateinit var searchRepository: SearchRepository

    @Inject
    lateinit var analytics: Tracker

    @Inject
    lateinit var internalTracker: InternalTracker

    @Inject
    lateinit var offersRepository: OffersRepository

    @Inject
    lateinit var getUserIdUseCase: GetUserIdUseCase

    @Inject
    lateinit var getOffersUseCase: OffersUseCase

    @Inject
    lateinit var subscribeSearchUseCase: SubscribeSearchUseCase2

    /**
     * Zero-based page sent to the use case: reset to 0 on a fresh load and incremented before each
     * load-more.
     */
    var currentPage = 0
    /**
     * Taken from the first successful result and kept after that. buildSavedSearchItem requires it
     * to be non-null.
     */
    var searchId: Long? = null
    /**
     * Set to true after a load-more error, after an empty page, or after a page with fewer than 20
     * offers.
     */
    var endReached = false
    lateinit var args: OffersCardsFragmentArgs

    var isLocationExist = true
    var selectedFilterId: Int? = null
    lateinit var selectedJobTypes: MutableSet<String>
    var isLoading = false
    /**
     * Holds whether a job alert already exists for the current title, location and radius, as
     * computed in setFilter.
     */
    var hasError = false
    /**
     * Job of the most recent fetch, used to skip a load-more or to cancel a running load.
     */
    private var loadJob: Job? = null

    val mutableState = MutableLiveData<LoadResult>()
    val state: LiveData<LoadResult> = mutableState

    val mutableEvents = MutableLiveData<OffersCardsEvent>()
    val events: LiveData<OffersCardsEvent> = mutableEvents.toSingleEvent()

    fun buildBasicState() = OffersCardsUiBasicState(
        isLocationExist = isLocationExist,
        selectedDistance = selectedFilterId,
        selectedJobTypes = selectedJobTypes
    )

    /**
     * The !! throws if no search has succeeded yet. It is only called after searchId is assigned
     * in the success branch.
     */
    fun buildSavedSearchItem() = SavedSearchItem(
        serverId = searchId!!,
        jobTitle = JobTitleItem(args.jobId, args.jobTitle),
        location = LocationItemFull(args.locationId, args.locationName, args.locationDistance),
        skillsIds = args.skillsIds,
        jobTypes = args.jobTypes?.asList().orEmpty()
    )

    fun fetchOffersByParams(loadMore: Boolean) = viewModelScope.launch {
        // Load-more waits for a running load, while a fresh load replaces it.
        if (loadMore && loadJob?.isActive == true) return@launch
        loadJob?.cancel()
        // Stores this coroutine's own Job so that later calls can see it is active or cancel it.
        loadJob = coroutineContext[Job]
        // Pages go 0, 1, 2 across successive load-mores, and any fresh load starts again at 0.
        if (loadMore) currentPage++
        else currentPage = 0

        val result = withContext(Dispatchers.IO) {
            val query = args.jobTitle
            val providerQuery = args.jobId
            val location = args.locationName
            val locationId = args.locationId
            // A selected radius overrides the distance from the arguments.
            val distance = selectedFilterId ?: args.locationDistance
            val categories = args.skillsIds
            // An empty set becomes null, meaning no job-type filter. For example, {"a","b"} is
            // sent as "a,b".
            val jobTypes = selectedJobTypes.takeIf { it.isNotEmpty() }?.joinToString(",")
            getOffersUseCase.getOffers(
                query,
                providerQuery,
                location,
                locationId,
                distance,
                categories,
                jobTypes,
                page = currentPage,
            )
        }

        when (result) {
            is Resource.Error -> {
                // A failed load-more keeps the shown cards, stops further paging and reports
                // through a one-shot event. A failed fresh load replaces the state.
                if (loadMore) {
                    endReached = true
                    mutableEvents.value = OffersCardsLoadingMoreError(result.message)
                } else {
                    mutableState.value = LoadResult.Error(result.message, result.cause)
                }
            }
            is Resource.Success -> {
                val newResult = result.value.mapToSearchItem()
                if (searchId == null) {
                    searchId = newResult.id
                }

                // Every successful page re-saves the search as the cached search.
                searchRepository.saveSearch(SearchType.CACHED_SEARCH, buildSavedSearchItem())

                if (newResult.offers.isEmpty()) {
                    endReached = true
                    if (!loadMore) {
                        mutableState.value = LoadResult.Empty(buildBasicState(), ReloadingState.NONE)
                    }
                } else {
                    // A page with fewer than 20 offers is treated as the last one.
                    endReached = newResult.offers.size < 20

                    // On load more, keep the offers that have not been swiped away yet
                    val oldOffersSize = (state.value as? LoadResult.Success)
                        ?.takeIf { loadMore }
                        ?.let { current ->
                            val oldOffersSize = current.value.size
                            // With 30 cards and position 12, the last 18 are kept. A position past
                            // the list size clamps to 0, so no cards are kept.
                            val offersSize = (oldOffersSize - current.position).takeIf { it >= 0 } ?: 0
                            current.value.takeLast(offersSize)
                        }.orEmpty()
                    // Position resets to 0 because the kept, unswiped cards now sit at the front
                    // of the list.
                    mutableState.value =
                        LoadResult.Success(
                            value = oldOffersSize + newResult.offers,
                            position = 0,
                            basicState = buildBasicState(),
                            reloadingState = ReloadingState.NONE
                        )
                }
            }
        }
    }

    /**
     * Mutates position in place without setting a new value, so observers are not notified. The
     * next load-more reads it.
     */
    fun incrementReloadCount() {
        (mutableState.value as? LoadResult.Success)?.let { it.position += 1 }
    }

    fun setFilter(radius: String?, enabled: Boolean) {
        analytics.logEvent("Cardview_Set_Filter")
        // Re-emits the current cards with WAIT so the UI can show a reload before the fresh fetch.
        mutableState.value = mutableState.value.withReloadingState(ReloadingState.WAIT)

        // A disabled filter or a non-numeric radius gives null, which falls back to the argument
        // distance.
        selectedFilterId = if (enabled) radius?.toIntOrNull() else null

        hasError = searchRepository.isJobAlertExist(
            SearchType.JOB_ALERT,
            args.jobTitle,
            args.locationName,
            selectedFilterId ?: args.locationDistance
        )

        // A fresh load cancels any running load and restarts from page 0.
        fetchOffersByParams(false)
    }

    /**
     * Rebuilds the same state type with a new reloading state. Error and null states are returned
     * unchanged.
     */
    fun LoadResult?.withReloadingState(reloading: ReloadingState) = when (this) {
        is LoadResult.Success -> LoadResult.Success(this.value, this.position, buildBasicState(), reloading)
        is LoadResult.Empty -> LoadResult.Empty(buildBasicState(), reloading)
        is LoadResult.Finale -> LoadResult.Finale(buildBasicState(), reloading)
        else -> this
    }
}
