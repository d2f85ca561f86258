/*
 * Ends a delete: reloading is marked done when deleteSelectedItems returns true, otherwise the
 * list is restored from alerts.
 */
package app.injection.zenbevex

import app.offers.ui.ReloadingState
import com.quatetra.core.ui.zenbevex.ZenbeVexViewModel

suspend fun ZenbeVexViewModel.deleteFinalCoroutine() {
    if (deleteSelectedItems()) {
        setReloadingState(ReloadingState.DONE)
    } else {
        // With no loaded state nothing is rewritten, but the message is still cleared.
        getLoadedState()?.let { loadedState ->
            mutableState.value = (loadedState.copy(
                zenbeVex = alerts.toList(),
                reloadingState = ReloadingState.NONE
            ))
        }
        mutableMessages.value = ZenbeVexMessage.EmptyMessage
    }
}
