/*
 * Holds the skills popup state so it outlives the dialog's views. The injected repository, use
 * case and tracker are handed to the SkillsPresenter, which the fragment creates and stores here,
 * and each method works through that presenter. Results come out as LiveData: the chip list,
 * errors and navigation events.
 */
package com.quatetra.core.ui.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.Tracker
import app.data.repository.SkillsRepository
import app.dashboard.filter.SkillErrorType
import app.dashboard.filter.SkillsPopupResult
import app.dashboard.filter.SkillsPopupSuccess
import app.offers.ui.EditState
import app.offers.ui.SkillAddResult
import app.offers.ui.SkillsPresenter
import app.migration.CoroutineUtils.toSingleEvent
import app.usecases.JobSuggestionUseCase
import app.shared.core.mapping.toSkillErrorType
import com.quatetra.core.data.ui.SkillItem
import com.quatetra.core.data.ui.mapToIds
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The lateinit fields must be injected before onViewCreated builds the presenter from them.
 */
class SkillsPopupViewModel : ViewModel() {
    @Inject lateinit var skillsRepository: SkillsRepository

    @Inject lateinit var getJobsSuggestionUseCase: JobSuggestionUseCase

    @Inject lateinit var analytics: Tracker

    /**
     * A null value is sent to saveSkills as an empty string.
     */
    var skillsSource: String? = null
    var skillsPresenter: SkillsPresenter? = null
    lateinit var newSkillMode : LiveData<EditState>
    val presenterErrors = MutableLiveData<SkillErrorType>()
    val errors: LiveData<SkillErrorType> = presenterErrors.toSingleEvent()

    val navigationEvents = MutableLiveData<SkillsPopupResult>()
    val navigationEvent: LiveData<SkillsPopupResult> = navigationEvents.toSingleEvent()

    private val skillsState = MutableLiveData<List<SkillItem>>()
    val skills: LiveData<List<SkillItem>> = skillsState


    /**
     * The analytics event is logged only when at least one skill is checked. The navigation event
     * is posted only once saveSkills has returned inside the coroutine.
     */
    fun onNextClick() {
        if (skillsPresenter!!.hasCheckedSkills())
            analytics.logEvent("Discover_Select_Skills")
        viewModelScope.launch {
            skillsPresenter!!.saveSkills(skillsSource ?: "")
            // The ids are read after the submit has finished.
            val skillsIds = skillsPresenter!!.skillsChecked.mapToIds()
            navigationEvents.value = SkillsPopupSuccess(skillsIds)
        }
    }

    fun saveNewSkill() {
        // addSkill receives the current chip list, which is null before the first refresh.
        val result = skillsPresenter!!.addSkill(skillsState.value)
        if (result == SkillAddResult.NONE)
            refreshSkills()
        else {
            presenterErrors.value = toSkillErrorType(result)
        }
    }

    /**
     * Emits only when the presenter reports a difference. An unchanged list therefore skips the
     * observer and the full chip rebuild in the fragment.
     */
    fun refreshSkills() {
        val newSkills = skillsPresenter!!.buildSkillItems()
        if (skillsPresenter!!.skillsDiffer(skillsState.value, newSkills))
            skillsState.value = newSkills
    }


}
