/*
 * Holds the editing state of the skills picker: the checked skills, the search text, the latest
 * suggestions and the skills typed in by hand. loadCheckedSkills must run before anything touches
 * the lateinit skillsChecked. Typed text goes through onSkillSearchTextChanged to fetch
 * suggestions, and setSuggestions stores them. buildSkillItems merges suggestions, checked skills
 * and new skills into one display list. The state LiveData tracks whether the search field is
 * idle, empty or being edited, and saveSkills writes the checked list back.
 */
package app.offers.ui

import androidx.lifecycle.MutableLiveData
import app.analytics.Tracker
import app.data.repository.SkillsRepository
import app.usecases.JobSuggestionUseCase
import com.quatetra.core.data.entities.SkillsResult
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.ui.SkillItem
import com.quatetra.core.data.ui.mapToSkillItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class SkillsPresenter(
    private val jobsSuggestionUseCase: JobSuggestionUseCase,
    private val skillsRepository: SkillsRepository,
    private val analytics: Tracker,
    private val eventCustomSkill: String,
) {
    /**
     * Filled by loadCheckedSkills; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var skillsChecked: MutableList<SkillItem>
    /**
     * Written with .value, so the methods that set it must run on the main thread.
     */
    val state = MutableLiveData<EditState>()

    // states
    internal var searchText: String = ""
    internal var lastSearchRequest: String = ""
    internal val suggestedSkills = ArrayList<SkillsResult>()
    private val newlyAddedSkills = ArrayList<SkillItem>()

    /**
     * Suggestions come first, in order. Next come checked skills whose id and name match no
     * suggestion, then new skills whose name is not yet listed. For example, suggestions [A, B]
     * with checked [B, C] give [A, B checked, C].
     */
    fun buildSkillItems(): List<SkillItem> {
        val result = ArrayList<SkillItem>()
        val suggested = suggestedSkills.map { it.mapToSkillItem() }
        result.addAll(suggested)

        for (item in skillsChecked) {
            val suggestedItem = result.firstOrNull { it.id == item.id && it.name == item.name }
            if (suggestedItem != null) {
                suggestedItem.isChecked = true
            } else {
                // adding skills that are on saved list, but not on suggested list
                result.add(item)
            }
        }

        // This name match is case-sensitive, unlike the duplicate check in addSkill.
        for (item in newlyAddedSkills) {
            if (result.none { it.name == item.name }) {
                // addSkill also puts each new skill into skillsChecked, so one lands here only
                // once it is gone from that list (for example after being unchecked); it is then
                // shown unchecked.
                item.isChecked = false
                result.add(item)
            }
        }

        return result
    }

    /**
     * Ignores order and repeats: a null old list always differs, and [a, a, b] versus [a, b]
     * counts as equal.
     */
    fun skillsDiffer(oldSkills: List<SkillItem>?, newSkills: List<SkillItem>) =
        oldSkills == null || !oldSkills.containsAll(newSkills) || !newSkills.containsAll(oldSkills)

    fun hasCheckedSkills(): Boolean {
        return skillsChecked.isNotEmpty()
    }

    fun clearSearchText() {
        searchText = ""
        state.value = EditState.NONE
    }

    fun loadCheckedSkills() {
        state.value = EditState.NONE
        // Loads only on the first call, so later calls keep in-memory changes to the checked list.
        if (!::skillsChecked.isInitialized) {
            // blocks the calling thread until the saved skills are loaded
            skillsChecked = runBlocking { skillsRepository.getAll() }.toMutableList()
        }
    }

    fun checkSkillLimit(): SkillAddResult {
        // The cap is 20: at 20 or more it reports the limit and leaves state alone; below that it
        // moves the state to EMPTY.
        if (skillsChecked.size >= 20) {
            return SkillAddResult.ERROR_SKILL_MAX_NUMBER
        }
        state.value = EditState.EMPTY
        return SkillAddResult.NONE
    }

    fun setSearchText(newSearch: String?) {
        searchText = newSearch ?: ""

        // Trimmed, non-empty text gives EDIT; null, empty or whitespace-only text gives EMPTY. For
        // example, "  " gives EMPTY, while " go " gives EDIT and searchText keeps the untrimmed
        // text.
        val state = if (!newSearch?.trim().isNullOrEmpty() && newSearch?.trim()
                ?.length!! >= 1
        ) {
            EditState.EDIT
        } else {
            EditState.EMPTY
        }

        if (this.state.value != state) {
            this.state.value = state
        }
    }

    /**
     * Reads the stored searchText, not a parameter. currentData is checked case-insensitively, so
     * "Java" is refused when "java" is listed, and a null currentData skips the check.
     */
    fun addSkill(currentData: List<SkillItem>?): SkillAddResult {
        val skill = searchText.trim()
        if (skill.length < 1) {
            return SkillAddResult.ERROR_SKILL_TOO_SHORT
        }
        if (currentData?.any { it.name.equals(skill, ignoreCase = true) } == true) {
            return SkillAddResult.ERROR_SKILL_EXIST
        }
        searchText = ""
        state.value = EditState.NONE

        val skillItem = SkillItem(name = skill, isChecked = true)

        skillsChecked.add(skillItem)
        newlyAddedSkills.add(skillItem)
        analytics.logEventWithSkill(eventCustomSkill, lastSearchRequest, skill)
        return SkillAddResult.NONE
    }

    fun setSkillChecked(skillItem: SkillItem, checked: Boolean) {
        // Stored entries are flagged checked, so the copy matches them whatever flag the incoming
        // item has. Checking the same skill twice adds it twice, and remove drops only the first
        // equal entry.
        val item = skillItem.copy(isChecked = true)

        if (checked) {
            skillsChecked.add(item)
        } else {
            skillsChecked.remove(item)
        }
    }

    /**
     * Trimmed text under 3 characters reports ("", []); " ab " is one example, while "kot"
     * triggers a lookup on the IO dispatcher. A non-success Resource calls onResult not at all.
     */
    suspend fun onSkillSearchTextChanged(
        text: String?,
        onResult: (searchSkillRequest: String, skills: List<SkillsResult>) -> Unit,
    ) {
        val searchSkillRequest = text?.trim()
        if (searchSkillRequest.isNullOrEmpty() || searchSkillRequest.length < 3) {
            onResult("", emptyList())
        } else {
            val result = withContext(Dispatchers.IO) {
                jobsSuggestionUseCase.getJobsSuggestion(searchSkillRequest)
            }
            if (result is Resource.Success) {
                onResult(searchSkillRequest, result.value.skills)
            }
        }
    }

    /**
     * Replaces the suggestions wholesale and records which query produced them for later
     * analytics.
     */
    fun setSuggestions(searchSkillRequest: String, skills: List<SkillsResult>) {
        suggestedSkills.clear()
        suggestedSkills.addAll(skills)
        lastSearchRequest = searchSkillRequest
    }

    suspend fun saveSkills(query: String) {
        skillsRepository.saveSkills(query, skillsChecked)
    }


}
