/*
 * Drives a paged offers list. fetchOffersByParams runs the offers use case on the IO dispatcher
 * with the fragment args, the current radius and the job types, then publishes Success, Empty or
 * Error through uiStateData. Loaded pages build up in the private offers list, which is cleared on
 * a fresh load, and items whose serverId the offer DAO holds as favorite are marked FAVORITE. The
 * first successful response builds savedSearch and reads its job-alert status. setFilter updates
 * the distance and starts a fresh load, and args and selectedJobTypes must be set before any fetch
 * or filterState read.
 */
package com.quatetra.core.ui.offerslist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.InternalTracker
import app.analytics.Tracker
import app.cache.search.SearchType
import app.data.repository.OffersRepository
import app.data.repository.SearchRepository
import app.migration.CoroutineUtils.toSingleEvent
import app.offers.list.*
import app.offers.ui.LoadState
import app.offers.ui.ReloadingState
import app.offers.list.OffersListUiState.Empty
import app.offers.list.OffersListUiState.Success
import app.usecases.GetUserIdUseCase
import app.usecases.OffersUseCase
import app.usecases.SubscribeSearchUseCase2
import app.usecases.UnsubscribeSearchUseCase
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.data.ui.LocationItemFull
import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.data.ui.OfferState
import com.quatetra.core.data.ui.SavedSearchItem
import com.quatetra.core.data.ui.mapToSearchItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class OffersListViewModel @Inject constructor() : ViewModel() {

    @Inject
    lateinit var getOffersUseCase: OffersUseCase

    @Inject
    lateinit var offersRepository: OffersRepository

    @Inject
    lateinit var searchRepository: SearchRepository

    @Inject
    lateinit var analytics: Tracker

    @Inject
    lateinit var internalTracker: InternalTracker

    @Inject
    lateinit var getUserIdUseCase: GetUserIdUseCase

    @Inject
    lateinit var subscribeSearchUseCase: SubscribeSearchUseCase2

    @Inject
    lateinit var unsubscribeSearchUseCase: UnsubscribeSearchUseCase

    var isFirstPage: Boolean = true

    /**
     * Zero-based. It resets to 0 on a fresh load, goes up by one for each next page, and goes back
     * down after a failed next page so that a retry asks for the same page.
     */
    private var pageNumber = 0
    /**
     * Set true when a page is shorter than 20 items or on any error.
     */
    var endReached = false
    lateinit var args: OffersListFragmentArgs
    lateinit var selectedJobTypes: MutableSet<String>
    var radius: Int? = null
    var jobAlertEnabled: Boolean = false
    var savedSearch: SavedSearchItem? = null
    /**
     * Success receives a toList copy, so later addAll calls do not change a list that has already
     * been published.
     */
    private val offers = ArrayList<OfferItem>()
    private var fetchJob: Job? = null

    val uiStateData = MutableLiveData<OffersListUiState?>()
    val uiState: LiveData<OffersListUiState?> = uiStateData

    val messageData = MutableLiveData<OffersListEvent>()
    val messages: LiveData<OffersListEvent> = messageData.toSingleEvent()

    /**
     * Built anew on each read, so it shows the current radius and jobAlertEnabled. Reading it
     * before selectedJobTypes is set throws UninitializedPropertyAccessException.
     */
    val filterState: OffersListBasicState
        get() = OffersListBasicState(jobAlertEnabled, isFirstPage, radius, selectedJobTypes)

    fun fetchOffersByParams(isNextPage: Boolean) = viewModelScope.launch {
        // A fresh load replaces a running one, as in the cards.
        if (!isNextPage) fetchJob?.cancel()
        // Stores this coroutine so that the next fresh load can cancel it.
        fetchJob = coroutineContext[Job]
        pageNumber = if (isNextPage) pageNumber + 1 else 0
        // For example, {"A","B"} is sent as "A,B", and an empty set sends null.
        val jobTypeParam = if (selectedJobTypes.isEmpty()) null else selectedJobTypes.joinToString(",")
        when (val resource = withContext(Dispatchers.IO) {
            getOffersUseCase.getOffers(
                args.jobTitle,
                args.jobId,
                args.locationName,
                args.locationId,
                radius ?: args.locationDistance,
                args.skillsIds,
                jobTypeParam,
                page = pageNumber,
            )
        }) {
            is Resource.Success -> {
                val searchItem = resource.value.mapToSearchItem()
                // The saved search is built only from the first successful response; later radius
                // changes update it in setFilter.
                if (savedSearch == null) {
                    // A searchId of 0L falls back to the id from the response.
                    val id = if (args.searchId == 0L) searchItem.id else args.searchId
                    val jobTitle = JobTitleItem(args.jobId, args.jobTitle)
                    val location = LocationItemFull(
                        id = args.locationId,
                        name = args.locationName,
                        distance = radius ?: args.locationDistance,
                    )
                    savedSearch = SavedSearchItem(id, jobTitle, location, args.skillsIds, args.jobTypes?.asList().orEmpty())
                    // Evaluated once here; after that only setFilter updates it.
                    jobAlertEnabled = searchRepository.isSearchSaved(SearchType.JOB_ALERT, savedSearch!!)
                }
                // Only an empty first page gives Empty. An empty next page goes to the else
                // branch, where 0 < 20 sets endReached and Success is sent again with the list
                // unchanged.
                if (searchItem.offers.isEmpty() && !isNextPage) {
                    uiStateData.value = Empty(filterState, reloadingState = ReloadingState.NONE)
                } else {
                    // fewer than a full page of 20 means there is nothing more to load
                    endReached = searchItem.offers.size < 20
                    if (!isNextPage) offers.clear()
                    val newOffers = initFavoriteState(searchItem.offers)
                    offers.addAll(newOffers)
                    uiStateData.value = Success(
                        offers = offers.toList(),
                        loadState = LoadState.NONE,
                        basicState = filterState,
                        reloadingState = ReloadingState.NONE,
                    )
                }
            }
            is Resource.Error -> {
                endReached = true
                // A failed first page replaces the whole screen. A failed later page keeps the
                // loaded offers and shows an error row.
                if (pageNumber == 0) {
                    uiStateData.value = OffersListUiState.Error(resource.message, resource.cause)
                } else {
                    // the retry row asks for the failed page again
                    pageNumber--
                    successState?.let { uiStateData.value = it.copy(loadState = LoadState.ERROR) }
                    messageData.value = OffersListError(resource.message)
                }
            }
        }
    }

    val successState get() = (uiStateData.value as? Success)

    /**
     * Checks every serverId with one DAO query. If ids [a,b,c] return [b], only b is copied with
     * FAVORITE, and an empty result returns the input list as it is.
     */
    private suspend fun initFavoriteState(searchResult: List<OfferItem>): List<OfferItem> {
        val favoritesGuids = searchResult.map { it.serverId }
        val favoritesResult = offersRepository.offerDao.getExistingServerIds(OfferState.FAVORITE.name, favoritesGuids)
        return if (favoritesResult.isEmpty()) searchResult else searchResult.map {
            if (favoritesResult.any { item -> item == it.serverId }) it.copy(state = OfferState.FAVORITE) else it
        }
    }

    fun setFilter(distance: String?, isDistance: Boolean) {
        analytics.logEvent("Listview_Set_Filter")
        // This runs before radius changes, so the WAIT state still carries the previous filter
        // values.
        uiStateData.value = uiStateData.value.withReloadingState(ReloadingState.WAIT)
        // "25" with isDistance true gives 25. A non-numeric string or isDistance false gives null,
        // and the requests then use args.locationDistance.
        radius = if (isDistance) distance?.toIntOrNull() else null
        // Does nothing until the first successful fetch has built savedSearch.
        savedSearch = savedSearch?.copy(location = savedSearch!!.location.copy(distance = radius ?: args.locationDistance))
        savedSearch?.let { jobAlertEnabled = searchRepository.isSearchSaved(SearchType.JOB_ALERT, it) }
        fetchOffersByParams(false)
    }

    /**
     * Success and Empty take the current filterState and the given reloading state. Error, null
     * and any other state come back unchanged.
     */
    infix fun OffersListUiState?.withReloadingState(reloading: ReloadingState): OffersListUiState? {
        return when (this) {
            is Success -> copy(basicState = filterState, reloadingState = reloading)
            is Empty -> Empty(filterState, reloading)
            else -> this
        }
    }
}
