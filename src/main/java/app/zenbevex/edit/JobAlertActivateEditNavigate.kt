/*
 * Navigation event that carries a job title, location, job type list and optional tag.
 */
package app.zenbevex.edit

import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.data.ui.LocationItemFull

data class JobAlertActivateEditNavigate(
    val jobTitleItem: JobTitleItem,
    val locationItem: LocationItemFull,
    val jobTypes: List<String>,
    val tag: String?
):JobAlertNavigation()
