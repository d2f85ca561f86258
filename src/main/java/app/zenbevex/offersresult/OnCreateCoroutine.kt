/*
 * Resolves the user ID, then loads the first page of offers, but an empty ID publishes an error
 * state and skips loading.
 */
package app.zenbevex.offersresult

import app.util.Result
import com.quatetra.core.ui.zenbevex.offersresult.JobAlertOffersResultViewModel

suspend fun onCreateCoroutine(viewModel: JobAlertOffersResultViewModel) {
    viewModel.userId = viewModel.getUserIdUseCase.getUserId()
    if (viewModel.userId.isEmpty()) {
        viewModel.mutableOffersState.value = Result.Error("")
    } else {
        viewModel.loadOffers(loadMore = false)
    }
}
