/*
 * Models the offers list screen as loading, a list of offers, an empty result or an error. Success
 * and Empty carry the basic filter state and the reloading state, while Error carries only a
 * message and an optional cause.
 */
package app.offers.list

import app.offers.ui.LoadState
import app.offers.ui.ReloadingState
import com.quatetra.core.data.ui.OfferItem

sealed class OffersListUiState {
    object Loading : OffersListUiState()

    data class Success(
        val offers: List<OfferItem>,
        val loadState: LoadState,
        val basicState: OffersListBasicState,
        val reloadingState: ReloadingState,
    ) : OffersListUiState()

    data class Empty(
        val basicState: OffersListBasicState,
        val reloadingState: ReloadingState,
    ) : OffersListUiState()

    data class Error(
        val message: String,
        val cause: Exception?,
    ) : OffersListUiState()
}
