/*
 * Keeps the list of job alerts (saved searches of type JOB_ALERT) in the alerts list and in
 * searchRepository, and publishes the screen state through mutableState. Saved searches are read
 * page by page with fetchZenbeVex, and toJobAlertItems turns them into JobAlertItems, taking the
 * new-offer counts from subscriptions. subscribeNewSearch creates an alert: it runs an offers
 * query, subscribes the returned search id, saves it locally and appends it to alerts.
 * deleteSelectedItems unsubscribes and removes the selected alerts. applyMode and
 * setReloadingState only change the state when a matching state is already published.
 */
package com.quatetra.core.ui.zenbevex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.InternalTracker
import app.analytics.Tracker
import app.cache.search.SearchType
import app.data.repository.SearchRepository
import app.injection.zenbevex.ZenbeVexEvent
import app.injection.zenbevex.ZenbeVexMessage
import app.injection.zenbevex.ZenbeVexMode
import app.injection.zenbevex.ZenbeVexUiState
import app.migration.CoroutineUtils.toSingleEvent
import app.offers.ui.ReloadingState
import app.usecases.GetUserIdUseCase
import app.usecases.OffersUseCase
import app.usecases.SubscribeSearchUseCase
import app.usecases.SubscribeSearchUseCase2
import app.usecases.UnsubscribeSearchUseCase
import com.quatetra.core.data.entities.SubscriptionStatusResult
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.ui.JobAlertItem
import com.quatetra.core.data.ui.JobAlertItemMode
import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.data.ui.LocationItemFull
import com.quatetra.core.data.ui.SavedSearchItem
import com.quatetra.core.ui.util.copyAll

class ZenbeVexViewModel : ViewModel() {

    lateinit var searchRepository: SearchRepository
    lateinit var analytics: Tracker
    lateinit var internalTracker: InternalTracker
    lateinit var getUserIdUseCase: GetUserIdUseCase
    lateinit var subscribeSearchUseCase: SubscribeSearchUseCase
    lateinit var subscribeSearchUseCase2: SubscribeSearchUseCase2
    lateinit var unsubscribeSearchUseCase: UnsubscribeSearchUseCase
    lateinit var getOffersUseCase: OffersUseCase

    /**
     * Zero-based page counter used by fetchZenbeVex, and it is never reset in this class.
     */
    private var pageIndex = 0
    var lastPageReached = false
    /**
     * Read only by toJobAlertItems, which looks up each saved search's newOffersCount here.
     */
    val subscriptions = mutableListOf<SubscriptionStatusResult>()
    /**
     * Shared by deleteSelectedItems, subscribeNewSearch and applyMode, which change it in place.
     */
    val alerts = mutableListOf<JobAlertItem>()

    val mutableState = MutableLiveData<ZenbeVexUiState>()
    val stateLiveData: LiveData<ZenbeVexUiState> = mutableState

    val mutableEvents = MutableLiveData<ZenbeVexEvent>()
    val events: LiveData<ZenbeVexEvent> = mutableEvents.toSingleEvent()

    val mutableMessages = MutableLiveData<ZenbeVexMessage>()
    val messages: LiveData<ZenbeVexMessage> = mutableMessages.toSingleEvent()

    var pendingAlert: JobAlertItem? = null

    var searchQuery = ""

    suspend fun fetchZenbeVex(): List<SavedSearchItem> {
        // The offset is pageIndex times PAGE_SIZE: for example, page 0 reads items 0 to 19 and
        // page 2 starts at offset 40.
        val list = searchRepository.getZenbeVex(pageIndex * PAGE_SIZE, PAGE_SIZE)
        // A short page marks the end, for example 13 items out of 20, and so does an empty page.
        lastPageReached = list.size < PAGE_SIZE

        // The counter advances even on the last page, so another call asks for the next offset.
        pageIndex++
        return list
    }

    suspend fun deleteSelectedItems(): Boolean {
        val userId = getUserIdUseCase.getUserId()
        // Without a user id nothing is unsubscribed and false is returned.
        if (userId.isEmpty()) return false

        // An explicit iterator lets items be removed while the list is being walked.
        val iterator = alerts.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.isSelected) {
                val resource = unsubscribeSearchUseCase.unsubscribeSearch(item.serverId, userId)
                // The first server error stops the loop, so alerts handled before it stay deleted
                // while later selected ones remain.
                if (resource is Resource.Error) return false

                // Local deletion and removal from alerts happen only after the server unsubscribe
                // has succeeded.
                searchRepository.deleteSearch(SearchType.JOB_ALERT, item.serverId)
                iterator.remove()
            }
        }
        return true
    }

    fun getLoadedState(): ZenbeVexUiState.SuccessState? =
        mutableState.value as? ZenbeVexUiState.SuccessState

    /**
     * Returns the status together with the server message, which is set only for SERVER_ERROR. It
     * never publishes mutableState, so the caller has to refresh the screen.
     */
    suspend fun subscribeNewSearch(
        jobTitle: JobTitleItem?,
        location: LocationItemFull?,
        jobTypes: Set<String>?
    ): Pair<SubscribeStatus, String?> {

        val userId = getUserIdUseCase.getUserId()
        if (userId.isEmpty()) {
            return Pair(SubscribeStatus.UNKNOWN, null)
        }

        val title = jobTitle?.name
        val titleId = jobTitle?.id
        val locationName = location?.name
        val locationId = location?.id
        val distance = location?.distance
        // For example, the set {"a","b"} becomes "a,b", and both a null set and an empty set
        // become null.
        val jobTypesString = if (jobTypes.isNullOrEmpty()) null else jobTypes.joinToString(",")

        val resource = getOffersUseCase.getOffers(
            category = title,
            subCategory = titleId,
            cityId = locationName,
            countryId = locationId,
            radius = distance,
            enterpriseId = jobTypesString
        )
        if (resource is Resource.Error) {
            return Pair(SubscribeStatus.SERVER_ERROR, resource.message)
        }

        val offers = (resource as Resource.Success).value
        // Falls back to 0L when the response carries no search.
        val searchId = offers.search?.id ?: 0L

        // Subscribes the search id found by the offers query, not an id built locally.
        val resource2 = subscribeSearchUseCase2.subscribeSearch(searchId, userId)
        if (resource2 is Resource.Error) {
            return Pair(SubscribeStatus.SERVER_ERROR, resource2.message)
        }

        // Missing inputs are replaced with empty items, so the saved search and the alert always
        // have a title and a location object.
        val alertJobTitle = jobTitle ?: JobTitleItem(null, null)
        val alertLocation = location ?: LocationItemFull()

        val item = SavedSearchItem(
            serverId = searchId,
            jobTitle = alertJobTitle,
            location = alertLocation,
            skillsIds = null,
            jobTypes = jobTypes?.toList() ?: emptyList()
        )
        searchRepository.saveSearch(SearchType.JOB_ALERT, item)

        // The new alert is appended with timestamp -1L, zero new offers and BASIC mode.
        alerts.add(
            JobAlertItem(
                serverId = searchId,
                jobTitle = alertJobTitle,
                location = alertLocation,
                skillsIds = null,
                jobTypes = jobTypes,
                timestamp = -1L,
                newOffersCount = 0,
                mode = JobAlertItemMode.BASIC
            )
        )
        return Pair(SubscribeStatus.SUCCESS, null)
    }

    /**
     * Does nothing unless a SuccessState is published, and otherwise sets itemMode on every alert
     * in place before publishing.
     */
    fun applyMode(alertsMode: ZenbeVexMode, itemMode: JobAlertItemMode) {
        getLoadedState()?.let { state ->
            alerts.forEach { item -> item.mode = itemMode }

            mutableState.value = state.copy(zenbeVex = alerts.copyAll(), mode = alertsMode)
        }
    }

    /**
     * Any state other than EmptyState or SuccessState is left unchanged.
     */
    fun setReloadingState(reloadingState: ReloadingState) {
        val state = mutableState.value
        if (state is ZenbeVexUiState.EmptyState) {
            mutableState.value = ZenbeVexUiState.EmptyState(reloadingState)
        } else if (state is ZenbeVexUiState.SuccessState) {
            mutableState.value = state.copy(reloadingState = reloadingState)
        }
    }

    /**
     * Only a SuccessState can report reloading, so an EmptyState counts as not reloading even if
     * it holds a reloading value.
     */
    val isReloading: Boolean get() {
        val state = stateLiveData.value
        return state is ZenbeVexUiState.SuccessState &&
                state.reloadingState != ReloadingState.NONE
    }

    enum class SubscribeStatus {
        SUCCESS, UNKNOWN, SERVER_ERROR
    }

    companion object {
        private const val PAGE_SIZE = 20
    }

        /**
         * Each saved search takes newOffersCount from the first subscription with the same
         * searchId, or 0 if none matches. The screen mode maps one to one onto the item mode.
         */
        fun toJobAlertItems(
            savedSearches: List<SavedSearchItem>,
            mode: ZenbeVexMode
        ): List<JobAlertItem> {
            return savedSearches.map { savedSearch ->
                val status = subscriptions.firstOrNull { status ->
                    status.searchId == savedSearch.serverId
                }
                JobAlertItem(
                    serverId = savedSearch.serverId,
                    jobTitle = savedSearch.jobTitle,
                    location = savedSearch.location,
                    skillsIds = savedSearch.skillsIds,
                    jobTypes = savedSearch.jobTypes.toSet(),
                    timestamp = savedSearch.timestamp,
                    newOffersCount = status?.newOffersCount ?: 0,
                    mode = when (mode) {
                        ZenbeVexMode.BASIC -> JobAlertItemMode.BASIC
                        ZenbeVexMode.SELECTED -> JobAlertItemMode.SELECTED
                        ZenbeVexMode.EDIT -> JobAlertItemMode.EDIT
                    }
                )
            }
        }
}
