/*
 * Starts the horizontal and vertical offer fetches in parallel on the IO dispatcher and waits for
 * both. Their results become one DashboardState, or a single Error if either fails.
 */
package app.dashboard.filter

import app.util.Result
import com.quatetra.core.ui.dashboard.DashboardViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun fetchOffersCoroutine(scope: CoroutineScope, viewModel: DashboardViewModel): Result<DashboardState> {
    val horizontalResult = scope.async(Dispatchers.IO) { viewModel.fetchOffersHorizontal() }
    val verticalResult = scope.async(Dispatchers.IO) {  viewModel.fetchOffersVertical()}
    val horizontal = horizontalResult.await()
    val vertical = verticalResult.await()
    return if (horizontal.data is Result.Success && vertical.data is Result.Success) {
        // Only the first three vertical offers are kept; for example, five become three. The
        // horizontal result passes through unchanged.
        Result.Success(DashboardState(horizontal, vertical.copy(data = Result.Success(vertical.data.value.take(3)))))
    } else {
        Result.Error("Server unavailable")
    }
}
