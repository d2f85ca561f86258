/*
 * Holds a saved search's criteria; timestamp defaults to 0 when not given.
 */
package com.quatetra.core.data.ui

data class SavedSearchItem(
    val serverId: Long,
    val jobTitle: JobTitleItem,
    val location: LocationItemFull,
    val skillsIds: String?,
    val jobTypes: List<String>,
    val timestamp: Long = 0
)
