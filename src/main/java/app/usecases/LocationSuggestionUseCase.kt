/*
 * Fetches location suggestions for a query by running the SuggestionService call inside the
 * inherited getResult wrapper, which shapes the outcome.
 */
package app.usecases

import com.quatetra.core.data.network.NetworkUseCase
import com.quatetra.core.data.network.SuggestionService

class LocationSuggestionUseCase(val suggestionService: SuggestionService) : NetworkUseCase() {
    suspend fun getLocation(locationQuery: String) = getResult { suggestionService.getLocationSuggestion(locationQuery) }
}
