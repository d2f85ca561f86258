/*
 * Supplies job title suggestions for a query by calling the job suggestion use case and mapping
 * its job titles to JobTitleItem. The query and returned skills go to the optional onSuggestions
 * callback, which gets an empty query and empty list when the query is too short.
 */
package app.offers.ui

import android.content.Context
import app.ui.widget.SuggestionAdapter
import app.usecases.JobSuggestionUseCase
import com.quatetra.core.data.entities.SkillsResult
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.data.ui.mapToJobTitleItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class JobTitleSuggestionsAdapter(
    context: Context,
    private val getJobsSuggestionUseCase: JobSuggestionUseCase,
    private val onSuggestions: ((query: String, skills: List<SkillsResult>) -> Unit)? = null
) : SuggestionAdapter<JobTitleItem>(context) {

    override fun loadSuggestions(text: String): List<JobTitleItem> {
        var jobOffers: List<JobTitleItem> = emptyList()
        var skills: List<SkillsResult> = emptyList()

        // runBlocking holds the calling thread until the use case returns, while the call itself
        // runs on Dispatchers.IO.
        runBlocking {
            val resource = withContext(Dispatchers.IO) {
                getJobsSuggestionUseCase.getJobsSuggestion(text)
            }
            // Any non-success resource leaves both lists empty, so the callback still fires, with
            // no skills.
            if (resource is Resource.Success) {
                jobOffers = resource.value.jobTitles.map { it.mapToJobTitleItem() }
                skills = resource.value.skills
            }
        }

        onSuggestions?.invoke(text, skills)
        return jobOffers
    }

    override fun onQueryTooShort() {
        onSuggestions?.invoke("", emptyList())
    }
}
