/*
 * Supplies location suggestions for typed text by calling the location lookup use case on the IO
 * dispatcher and mapping each entry of a successful result to a location item. Any result other
 * than Resource.Success gives an empty list.
 */
package app.offers.ui

import android.content.Context
import app.ui.widget.SuggestionAdapter
import app.usecases.LocationSuggestionUseCase
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.ui.LocationItemBasic
import com.quatetra.core.data.ui.mapToLocationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class LocationSuggestionsAdapter(context: Context, private val getLocationUseCase: LocationSuggestionUseCase)
    : SuggestionAdapter<LocationItemBasic>(context) {
    override fun loadSuggestions(text: String): List<LocationItemBasic> {
        var suggestions: List<LocationItemBasic> = emptyList()
        // Blocks the calling thread until the lookup has finished; failures leave the list empty.
        runBlocking {
            when (val result = withContext(Dispatchers.IO) { getLocationUseCase.getLocation(text) }) {
                is Resource.Success -> {
                    // Each entry maps to exactly one item, so a result with five entries yields
                    // five suggestions, in the same order.
                    suggestions = result.value.entries.map { it.mapToLocationItem() }
                }
                else -> {}
            }
        }
        return suggestions

    }
}
