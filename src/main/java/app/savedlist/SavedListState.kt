/*
 * Snapshot the fragment renders: the accumulated offers plus the current page's load state.
 */
package app.savedlist

import app.offers.ui.LoadState
import com.quatetra.core.data.ui.OfferItem

data class SavedListState(
    val offers: List<OfferItem>,
    val loadState: LoadState
)
