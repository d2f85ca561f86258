/*
 * Defines a saved search row, tagged by SearchType and ordered by timestamp in SearchDao queries.
 * A null id lets Room assign one on insert.
 */
package app.cache.search

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Unset filters default to "" and the distance to -1. The timestamp defaults to the creation time,
 * so a new search sorts first.
 */
@Entity(tableName = "DbSearch")
data class DbSavedSearch(

    @PrimaryKey(autoGenerate = true)
    var id: Int? = null,

    @ColumnInfo(name = "serverId")
    val serverId: Long,

    @ColumnInfo(name = "jobTitleId")
    val jobTitleId: String = "",

    @ColumnInfo(name = "jobTitleName")
    val jobTitleName: String = "",

    @ColumnInfo(name = "locationId")
    val locationId: String = "",

    @ColumnInfo(name = "locationName")
    val locationName: String = "",

    @ColumnInfo(name = "locationDistance")
    val locationDistance: Int = -1,

    @ColumnInfo(name = "skillsIds")
    val skillsIds: String = "",

    @ColumnInfo(name = "jobTypes")
    val jobTypes: List<String> = emptyList(),

    @ColumnInfo(name = "searchType")
    val type: SearchType,

    @ColumnInfo(name = "timestamp")
    val timestamp: Long = System.currentTimeMillis()
)
