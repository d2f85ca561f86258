/*
 * Applies the arguments bundle handed back to the job alert screen to the fragment's view model.
 * The tag decides the action: JOB_ALERT_NEW starts creating an alert, a numeric tag edits the
 * alert with that id, and anything else posts a login-required message. Both create and edit set a
 * waiting reload state first and then run their work in viewModelScope.
 */
package app.injection.zenbevex

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.quatetra.core.ui.util.copyAll
import com.quatetra.core.ui.zenbevex.ZenbeVexFragment
import app.offers.ui.ReloadingState
import com.quatetra.core.data.ui.JobAlertItemMode
import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.data.ui.LocationItemFull
import kotlinx.coroutines.launch

class ZenbeVexArgsLoader(
    private val owner: ZenbeVexFragment,
    private val bundle: Bundle
) : () -> Unit {

    override fun invoke() {
        with(owner.viewModel) {
            val jobTitle: JobTitleItem? =
                bundle.getParcelable("jobTitleKey")
            val location: LocationItemFull? =
                bundle.getParcelable("locationKey")
            // Job types arrive as a string list and become a set, dropping duplicates; a missing
            // list stays null.
            val jobTypes: Set<String>? =
                bundle.getStringArrayList("jobTypesKey")?.toSet()
            val tag: String? = bundle.getString("tagKey")

            if ("JOB_ALERT_NEW" == tag) {
                analytics.logEventWithTitle("Jobalert_Create", jobTitle?.name)
                setReloadingState(ReloadingState.WAIT)
                viewModelScope.launch {
                    NewJobAlertContinuation(
                        this@with,
                        jobTitle,
                        location,
                        jobTypes
                    ).execute()
                }
            } else {
                if (tag != null) {
                    // A tag that does not parse as a Long, e.g. "abc", gets the same login message
                    // as a missing tag; "42" edits alert 42.
                    tag.toLongOrNull()?.let { id ->
                        analytics.logEventWithTitle("Jobalert_Edit", jobTitle?.name)
                        // Before editing, every alert leaves selection or edit mode and the list
                        // returns to BASIC with a waiting reload state; this is skipped when no
                        // loaded state exists.
                        getLoadedState()?.let { old ->
                            alerts.forEach { item ->
                                item.mode = JobAlertItemMode.BASIC
                            }
                            mutableState.value = old.copy(
                                mode = ZenbeVexMode.BASIC,
                                reloadingState = ReloadingState.WAIT,
                                zenbeVex = alerts.copyAll()
                            )
                        }
                        viewModelScope.launch {
                            editJobAlertCoroutine(
                                jobTitle,
                                location,
                                jobTypes,
                                id
                            )
                        }
                    } ?: run {
                        mutableMessages.value = ZenbeVexMessage.LoginRequiredMessage
                    }
                } else {
                    mutableMessages.value = ZenbeVexMessage.LoginRequiredMessage
                }
            }
        }
    }
}
