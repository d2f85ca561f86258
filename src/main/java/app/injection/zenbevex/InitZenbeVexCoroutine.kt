package app.injection.zenbevex

import app.offers.ui.LoadState
import app.offers.ui.ReloadingState
import app.usecases.GetSubscriptionsStatusContinuation
import com.quatetra.core.data.network.Resource
import com.quatetra.core.ui.util.copyAll
import com.quatetra.core.ui.zenbevex.ZenbeVexViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun ZenbeVexViewModel.initZenbeVexCoroutine(): ZenbeVexUiState =
    coroutineScope {
        var reloading = ReloadingState.NONE
        // Subscription status from the server and the local alerts are loaded in parallel
        val statusDeferred = async(Dispatchers.IO) { subscribeSearchUseCase.getResult(GetSubscriptionsStatusContinuation(subscribeSearchUseCase, searchQuery)) }
        val alertsDeferred = async(Dispatchers.IO) { fetchZenbeVex() }
        // If either call throws, coroutineScope cancels the other one and rethrows.
        val statusResource = statusDeferred.await()
        val localAlerts = alertsDeferred.await()
        // A failed status lookup is not fatal. Local alerts still show, just without server
        // subscriptions added.
        if (statusResource is Resource.Success) {
            subscriptions.addAll(statusResource.value.searches)
        }
        if (localAlerts.isEmpty()) {
            ZenbeVexUiState.EmptyState(reloadingState = reloading)
        } else {
            val mode = ZenbeVexMode.BASIC
            // addAll appends to whatever alerts already holds. The state gets copies of the items, so
            // later changes to alerts don't reach it.
            alerts.addAll(toJobAlertItems(localAlerts, mode))
            ZenbeVexUiState.SuccessState(
                zenbeVex = alerts.copyAll(),
                listLoadState = LoadState.NONE,
                mode = mode,
                reloadingState = reloading
            )
        }
    }
