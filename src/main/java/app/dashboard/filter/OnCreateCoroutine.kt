package app.dashboard.filter

import com.quatetra.core.ui.dashboard.DashboardViewModel
import kotlinx.coroutines.coroutineScope

/**
 * Runs the combined offer fetch in a child scope and stores its result.
 */
suspend fun onCreateCoroutine(viewModel: DashboardViewModel) {
    viewModel.horizontalOffersData.value = coroutineScope {
        fetchOffersCoroutine(this, viewModel)
    }

}
