/*
 * Pairs a search suggestion type with its result of offer items.
 */
package app.dashboard.filter

import app.util.Result
import com.quatetra.core.data.ui.OfferItem

data class OffersData(
    val type: SearchSuggestionType,
    val data: Result<List<OfferItem>>
)
