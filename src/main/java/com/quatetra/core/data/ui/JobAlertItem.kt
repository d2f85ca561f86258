/*
 * Bundles a job alert's title, location, skill and job-type filters, timestamp and new-offer count
 * with mutable mode and selection flags; toCopy returns a shallow copy.
 */
package com.quatetra.core.data.ui

import app.ui.widget.Copyable

data class JobAlertItem(
    val serverId: Long,
    val jobTitle: JobTitleItem,
    val location: LocationItemFull,
    val skillsIds: String?,
    val jobTypes: Set<String>?,
    val timestamp: Long,
    val newOffersCount: Int,
    var mode: JobAlertItemMode,
    var isSelected: Boolean = false
) : Copyable<JobAlertItem> {
  override fun toCopy(): JobAlertItem {
    return copy()
  }
}
