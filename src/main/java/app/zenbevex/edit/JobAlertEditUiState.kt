/*
 * Snapshot of the edit form: the chosen title and location, the distance, the job type filter and
 * selection, and the enabled and edit-mode flags.
 */
package app.zenbevex.edit

import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.data.ui.LocationItemBasic

data class JobAlertEditUiState(
    val jobTitleItem: JobTitleItem,
    val locationItem:LocationItemBasic,
    val  locationDistance:Int,
    val isJobTypeFilter: Boolean,
    val selectedJobTypes:Set<String>,
    val  isEnabled:Boolean,
    val isModeEdit:Boolean
)
