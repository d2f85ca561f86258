/*
 * Fetches job suggestions for a query by running the SuggestionService call inside the inherited
 * getResult wrapper.
 */
package app.usecases

import com.quatetra.core.data.network.NetworkUseCase
import com.quatetra.core.data.network.SuggestionService

class JobSuggestionUseCase(val suggestionService: SuggestionService) : NetworkUseCase() {
    suspend fun getJobsSuggestion(jobQuery: String) = getResult { suggestionService.getJobSuggestion(jobQuery) }
}
