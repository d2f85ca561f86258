/*
 * Stores the user id in searchQuery, then shows unauthenticated for an empty id or the initialized
 * alerts.
 */
package app.injection.zenbevex

import com.quatetra.core.ui.zenbevex.ZenbeVexViewModel

suspend fun ZenbeVexViewModel.onCreateCoroutine() {
    searchQuery = getUserIdUseCase.getUserId()
    if (searchQuery.isEmpty()) {
        mutableState.value = ZenbeVexUiState.UnauthenticatedState
    } else {
        mutableState.value = initZenbeVexCoroutine()
    }
}
