package app.cache.search

/**
 * A row of DbSavedSearch as SavedSearchDao_Impl writes and reads it; jobTypes are stored joined
 * by "•" and the type by its name.
 */
data class SavedSearch(
    val id: Int?,
    val serverId: Long,
    val jobTitleId: String?,
    val jobTitleName: String?,
    val locationId: String?,
    val locationName: String?,
    val locationDistance: Int,
    val skillsIds: String?,
    val jobTypes: List<String>,
    val type: SearchType,
    val timestamp: Long = System.currentTimeMillis()
)
