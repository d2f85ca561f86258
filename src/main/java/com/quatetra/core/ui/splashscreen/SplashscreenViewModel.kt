/*
 * Drives a splash screen that walks the user from a job title step, through a skills step, to an
 * intervals step. The click handlers log analytics events, ask the injected SkillsPresenter to
 * load, save or validate skills, and then post the next SplashStep and a matching one-shot event
 * for the UI. The skill list shown on screen is rebuilt from the presenter only through
 * refreshSkillItems, so the presenter holds the selection and this class only mirrors it. Search
 * suggestions that arrive through onSkillsUpdated reach the list only while the skills step is
 * showing.
 */
package com.quatetra.core.ui.splashscreen

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.Tracker
import app.data.repository.PersonalDataPrefs
import app.data.repository.SkillsRepository
import app.data.repository.UtilitiesPrefs
import app.migration.toLegacyResult
import app.migration.CoroutineUtils
import app.offers.ui.SkillAddResult
import app.offers.ui.EditState
import app.offers.ui.SkillsPresenter
import app.splashscreen.ShowIntervalsEvent
import app.splashscreen.ShowSkillsEvent
import app.splashscreen.SkillValidationResult
import app.splashscreen.SplashStep
import app.splashscreen.SplashscreenEvent
import app.usecases.JobSuggestionUseCase
import com.quatetra.core.data.entities.SkillsResult
import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.data.ui.LocationItemBasic
import com.quatetra.core.data.ui.SkillItem
import de.quatetra.app.R
import javax.inject.Inject
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SplashscreenViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The dependencies are set by setter injection after construction, so every handler below
     * throws if it runs before injection has happened; isSkillsPresenterInitialized lets callers
     * check this for the presenter.
     */
    lateinit var skillsPresenter: SkillsPresenter @Inject set
    lateinit var skillsRepository: SkillsRepository @Inject set
    lateinit var getJobsSuggestionUseCase: JobSuggestionUseCase @Inject set
    lateinit var analytics: Tracker @Inject set
    lateinit var utilitiesRepository: UtilitiesPrefs @Inject set
    lateinit var personalRepository: PersonalDataPrefs @Inject set

    /**
     * Read once from string resources when the view model is created.
     */
    val jobTypeTag: String
    val stepEvents = MutableLiveData<SplashscreenEvent>()
    /**
     * Each public LiveData exposes a mutable holder above it as read-only, so only this class can
     * emit values.
     */
    val stepEventsLiveData: LiveData<SplashscreenEvent> = CoroutineUtils.toReadOnly(stepEvents)

    val errorEvents = MutableLiveData<SkillValidationResult>()
    val errorEventsLiveData: LiveData<SkillValidationResult> = CoroutineUtils.toReadOnly(errorEvents)

    val screenState = MutableLiveData<SplashStep>()
    val screenStateLiveData: LiveData<SplashStep> = screenState

    val jobTitle = MutableLiveData<JobTitleItem>()
    val jobTitleLiveData: LiveData<JobTitleItem> = jobTitle

    val location = MutableLiveData<LocationItemBasic>()
    val locationLiveData: LiveData<LocationItemBasic> = location

    private val selectedSkills = MutableLiveData<List<SkillItem>>()
    val selectedSkillsLiveData: LiveData<List<SkillItem>> = selectedSkills

    lateinit var newSkillMode: LiveData<EditState>

    fun isSkillsPresenterInitialized() = ::skillsPresenter.isInitialized

    init {
        jobTypeTag = application.getString(R.string.job_type_tag_01)
    }

    /**
     * The skills step needs the checked skills loaded before refreshSkillItems builds the list, so
     * the load comes first. Both values are posted, so screenState.value still holds the old step
     * until the main thread applies the post; an onSkillsUpdated call in between will not refresh
     * the list.
     */
    fun onNextStep01Click() {
        val title = jobTitleLiveData.value?.name
        analytics.logEvent("Splashscreen_Nextbutton_Searchparameter")
        if (!title.isNullOrEmpty()) {
            analytics.logEvent("Splashscreen_What_Searchparameter")
        }

        skillsPresenter.loadCheckedSkills()
        refreshSkillItems()
        screenState.postValue(SplashStep.SKILLS)
        stepEvents.postValue(ShowSkillsEvent)
    }

    /**
     * The navigation analytics event is always logged, and the selection event only when the
     * presenter reports at least one checked skill.
     */
    fun onNextStep02Click() {
        val skillItemsChecked = skillsPresenter.hasCheckedSkills()
        analytics.logEvent("Splashscreen_Nextbutton_Skills")
        if (skillItemsChecked) {
            analytics.logEvent("Splashscreen_Select_Skills")
        }

        // Saves the checked skills with the current job title without blocking the caller.
        val title = jobTitleLiveData.value?.name.orEmpty()
        // The title is read before launch, so the save uses the title as it was at click time,
        // even if it changes while the coroutine runs.
        viewModelScope.launch {
            skillsPresenter.saveSkills(title)
            // Posted only after the skills are saved, so the intervals step follows the finished
            // save.
            screenState.postValue(SplashStep.INTERVALS)
            stepEvents.postValue(ShowIntervalsEvent)
        }
    }

    fun checkSkillsInput() {
        // Validates the current selection. On any result other than NONE, the error is forwarded and
        // the displayed list is left as is.
        val skillsResult = skillsPresenter.addSkill(selectedSkills.value)
        if (skillsResult == SkillAddResult.NONE) {
            refreshSkillItems()
        } else {
            errorEvents.postValue(skillsResult.toLegacyResult())
        }
    }

    /**
     * Suggestions are always handed to the presenter; the list is rebuilt only while the skills
     * step is the current value.
     */
    fun onSkillsUpdated(searchSkillRequest: String, skills: List<SkillsResult>) {
        skillsPresenter.setSuggestions(searchSkillRequest, skills)

        if (screenState.value == SplashStep.SKILLS) {
            refreshSkillItems()
        }
    }

    /**
     * The value is assigned directly instead of posted, so callers must be on the main thread.
     * Assigning only when the presenter reports a difference keeps observers from getting an
     * identical list again.
     */
    fun refreshSkillItems() {
        val newSkillItems = skillsPresenter.buildSkillItems()
        if (skillsPresenter.skillsDiffer(selectedSkills.value, newSkillItems))
            selectedSkills.value = newSkillItems
    }
}
