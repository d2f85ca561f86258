/*
 * Retries a failed page load: only in the ERROR state does it switch to LOADING and call
 * fetchOffersByParams(true).
 */
package app.offers.list

import app.offers.ui.LoadState
import com.quatetra.core.ui.offerslist.OffersListFragment

class RetryListener(private val fragment: OffersListFragment) : () -> Unit {
    override fun invoke() {
        val model = fragment.viewModel
        // Does nothing when successState is null.
        model.successState?.let { successState ->
            if (successState.loadState == LoadState.ERROR) {
                model.uiStateData.postValue(successState.copy(loadState = LoadState.LOADING))
                model.fetchOffersByParams(true)
            }
        }
    }
}
