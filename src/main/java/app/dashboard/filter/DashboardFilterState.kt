/*
 * The location and job-type filters chosen on the dashboard, held as immutable values.
 */
package app.dashboard.filter

import com.quatetra.core.data.ui.LocationItemFull

data class DashboardFilterState(
    val location: LocationItemFull,
    val selectedJobTypes: Set<String>,
)
