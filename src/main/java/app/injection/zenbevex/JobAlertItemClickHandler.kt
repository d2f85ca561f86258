/*
 * Handles a tap on a job alert according to the list's current mode, and does nothing unless the
 * view model holds a SuccessState. In SELECTED mode it toggles the alert's selection and publishes
 * the state again with a new count. In EDIT mode it emits an edit event with the alert's fields.
 * In BASIC mode it logs the open, remembers the alert and emits an event to show its results.
 */
package app.injection.zenbevex

import com.quatetra.core.data.ui.JobAlertItem
import com.quatetra.core.ui.zenbevex.ZenbeVexFragment
import com.quatetra.core.ui.util.copyAll

class JobAlertItemClickHandler(private val fragment: ZenbeVexFragment) : (JobAlertItem) -> Unit {

    override fun invoke(item: JobAlertItem) {
        with(fragment.viewModel) {
            (stateLiveData.value as? ZenbeVexUiState.SuccessState)?.let { state ->
                if (state.mode != ZenbeVexMode.BASIC) {
                    // The tapped item is looked up again in the view model's alerts by serverId,
                    // so the toggle changes the stored alert rather than the item passed in.
                    alerts.firstOrNull { it.serverId == item.serverId }?.let { alert ->
                        if (state.mode == ZenbeVexMode.SELECTED) {
                            // The count is rebuilt over all alerts after the toggle; e.g. with two
                            // of three alerts selected, deselecting one gives selectedCount 1.
                            var count = 0
                            alert.isSelected = !alert.isSelected
                            for (a in alerts) {
                                if (a.isSelected) {
                                    ++count
                                }
                            }
                            mutableState.value = state.copy(
                                selectedCount = count,
                                zenbeVex = alerts.copyAll()
                            )
                        } else if (state.mode == ZenbeVexMode.EDIT) {
                            // serverId is passed as text. ZenbeVexArgsLoader parses it back with
                            // toLongOrNull.
                            mutableEvents.value = ZenbeVexEditJobAlert(
                                alert.jobTitle.id, alert.jobTitle.name, alert.location.id,
                                alert.location.name, alert.location.distance ?: 0, alert.jobTypes,
                                alert.serverId.toString()
                            )
                        }
                    }
                } else {
                    analytics.logEvent("Jobalert_Open")
                    internalTracker.logEvent("app-android-search-jobalert")
                    // Set before the event is posted, so it is already in place when the event's
                    // observer runs.
                    pendingAlert = item
                    mutableEvents.value = ZenbeVexShowResults(item.serverId)
                }
            }
        }
    }
}
