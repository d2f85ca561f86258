/*
 * Holds the state of the job alert edit screen. setArgs turns the navigation arguments into a
 * JobAlertEditUiState. activate converts the seek bar position back into a distance, checks the
 * repository for a matching alert and emits either a warning or a navigation event. setArgs must
 * run before activate so the tag matches, and searchRepository must be assigned first.
 */
package com.quatetra.core.ui.zenbevex.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.data.ui.LocationItemBasic
import com.quatetra.core.data.ui.LocationItemFull
import app.cache.search.SearchType
import app.data.repository.SearchRepository
import app.zenbevex.edit.JobAlertActivateEditNavigate
import app.zenbevex.edit.JobAlertEditFragmentArgs
import app.zenbevex.edit.JobAlertEditUiState
import app.zenbevex.edit.JobAlertNavigation
import app.zenbevex.edit.JobAlertWarning
import app.migration.CoroutineUtils
import app.migration.CoroutineUtils.toSingleEvent

class JobAlertEditViewModel : ViewModel() {

    lateinit var searchRepository: SearchRepository
    /**
     * Copied in setArgs and passed unchanged in the navigation event.
     */
    var tag: String? = null
    private val activateEventSource = MutableLiveData<JobAlertNavigation>()
    val activateEvents: LiveData<JobAlertNavigation> = activateEventSource.toSingleEvent()
    private val messageSource = MutableLiveData<JobAlertWarning>()
    val messages: LiveData<JobAlertWarning> = messageSource.toSingleEvent()
    private val viewStateSource = MutableLiveData<JobAlertEditUiState>()
    val viewState: LiveData<JobAlertEditUiState> = viewStateSource

    fun setArgs(args: JobAlertEditFragmentArgs) {
        tag = args.tag
        val jobTitleItem = JobTitleItem(args.jobId, args.jobTitle)
        val locationItem = LocationItemBasic(args.locationId, args.locationName)
        // The seek bar moves in steps of 25, starting at 25.
        val locationDistance = (args.locationDistance / 25) - 1
        // Missing job types give an empty set, so no switch is checked.
        val jobTypes = args.jobTypes?.let { CoroutineUtils.toSet(it) } ?: setOf()

        viewStateSource.value = JobAlertEditUiState(
            jobTitleItem, locationItem, locationDistance, args.isJobTypeFilter, jobTypes, !args.isReadOnly, args.isModeEdit
        )
    }

    fun activate(jobTitleItem: JobTitleItem, locationItem: LocationItemBasic, progress: Int, jobTypes: List<String>) {
        // Reverses setArgs' mapping, so progress 0 gives 25 and progress 3 gives 100.
        val distance = (progress + 1) * 25
        // Matches on names and distance only, so ids and job types are not compared.
        if (searchRepository.isJobAlertExist(SearchType.JOB_ALERT, jobTitleItem.name, locationItem.name, distance)) {
            messageSource.value = JobAlertWarning.WARNING_ALREADY_EXIST
        } else {
            activateEventSource.value = JobAlertActivateEditNavigate(
                jobTitleItem,
                LocationItemFull(locationItem, distance),
                jobTypes,
                tag
            )
        }
    }

}
