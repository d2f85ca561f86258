/*
 * Retry action for a failed next-page load. It acts only while the list is shown and its load
 * state is ERROR. A failed first page is an Error result and is ignored here.
 */
package app.zenbevex.offersresult

import androidx.lifecycle.viewModelScope
import app.offers.ui.LoadState
import app.util.Result
import com.quatetra.core.ui.zenbevex.offersresult.JobAlertOffersResultFragment
import kotlinx.coroutines.launch

class RetryHandler(
    val fragment: JobAlertOffersResultFragment
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            val currentState = viewModel.offersState.value
            if (currentState is Result.Success) {
                if (currentState.value.loadState == LoadState.ERROR) {
                    // Marking the state LOADING first makes a second tap a no-op while the request
                    // runs.
                    viewModel.updateLoadState(LoadState.LOADING)

                    viewModel.viewModelScope.launch {
                        viewModel.loadOffers(loadMore = true)
                    }
                }
            }
        }
    }
}
