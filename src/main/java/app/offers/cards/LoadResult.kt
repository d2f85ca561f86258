/*
 * Models outcomes of loading offer cards: idle, an error with message and optional exception, or
 * success, finale and empty results, each carrying basic and reloading UI state.
 */
package app.offers.cards

import app.offers.ui.ReloadingState
import com.quatetra.core.data.ui.OfferItem

sealed class LoadResult {
    object Idle : LoadResult()

    data class Error(val message: String, val cause: Exception?) : LoadResult()

    /**
     * position is the only var among these results, so it can change on an existing Success.
     */
    data class Success(
        val value: List<OfferItem>,
        var position: Int,
        val basicState: OffersCardsUiBasicState,
        val reloadingState: ReloadingState,
    ) : LoadResult()

    data class Finale(
        val basicState: OffersCardsUiBasicState,
        val reloadingState: ReloadingState,
    ) : LoadResult()

    data class Empty(
        val basicState: OffersCardsUiBasicState,
        val reloadingState: ReloadingState,
    ) : LoadResult()

}
