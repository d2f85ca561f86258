/*
 * Holds the skills screen state across view recreation: a SkillsPresenter that the fragment
 * creates on first use, the EditState stream taken from it, and LiveData for save events,
 * navigation and the chip list. Fragment clicks land in onSaveClick, onNewSkillSubmit and
 * updateSelectedSkills, which query the presenter and publish the results for the fragment's
 * observers.
 */
package com.quatetra.core.ui.profile.skills

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.Tracker
import com.quatetra.core.data.ui.SkillItem
import app.data.repository.SkillsRepository
import app.migration.CoroutineUtils.toReadOnly
import com.quatetra.core.ui.extensions.toEvent
import app.offers.ui.EditState
import app.offers.ui.SkillAddResult
import app.offers.ui.SkillsPresenter
import app.usecases.JobSuggestionUseCase
import kotlinx.coroutines.launch
import profile.skills.SkillsAction
import profile.skills.SkillsSaveState

class SkillsViewModel : ViewModel() {
    /**
     * All three must be set before the fragment's onViewCreated builds the presenter, since it
     * reads them there.
     */
    lateinit var skillsRepository: SkillsRepository
    lateinit var getJobsSuggestionUseCase: JobSuggestionUseCase
    lateinit var analytics: Tracker

    var searchQuery: String? = null
    var lastQuery: String? = null
    lateinit var skillsPresenter: SkillsPresenter
    lateinit var newSkillMode: LiveData<EditState>

    val isSkillsPresenterInitialized: Boolean
        get() = ::skillsPresenter.isInitialized

    /**
     * Left public so the fragment can post limit errors from the new-skill button.
     */
    val eventsMutable: MutableLiveData<SkillsSaveState> = MutableLiveData()
    val events: LiveData<SkillsSaveState> = toReadOnly(eventsMutable)

    val navigationMutable: MutableLiveData<SkillsAction> = MutableLiveData()
    val navigation: LiveData<SkillsAction> = toReadOnly(navigationMutable)

    private val skillsMutable: MutableLiveData<List<SkillItem>> = MutableLiveData()
    val skills: LiveData<List<SkillItem>> = skillsMutable

    fun onSaveClick() {
        // Read before the coroutine starts, so the select or deselect event reflects the checks at
        // click time.
        val checkedSkills = skillsPresenter.hasCheckedSkills()

        analytics.logEvent("UP_S_Savebutton_Skills")

        if(checkedSkills) {
            analytics.logEvent("UP_S_Select_Skills")
        } else {
            analytics.logEvent("UP_S_Deselect_Skills")
        }

        viewModelScope.launch {
            // SAVE_SUCCESS is posted only after saveSkills returns; if it throws, no event is
            // sent.
            skillsPresenter.saveSkills(searchQuery.orEmpty())
            eventsMutable.postValue(SkillsSaveState.SAVE_SUCCESS)
        }
    }

    fun onNewSkillSubmit() {
        // Passes the current chip list, which is null until skills has first been set.
        when (val result = skillsPresenter.addSkill(skillsMutable.value)) {
            SkillAddResult.NONE -> {
                updateSelectedSkills()
            }
            else -> eventsMutable.postValue(result.toEvent())
        }
    }

    fun updateSelectedSkills() {
        val newList = skillsPresenter.buildSkillItems()

        // Skipping equal lists keeps the fragment from tearing down and rebuilding every chip;
        // assigning value rather than posting means this must run on the main thread.
        if (skillsPresenter.skillsDiffer(skillsMutable.value, newList)) {
            skillsMutable.value = newList
        }
    }
}
