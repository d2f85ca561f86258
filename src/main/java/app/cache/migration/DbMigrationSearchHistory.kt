/*
 * Maps the DbSearches table for MigrationDao; its nullable columns let rows with missing values
 * load.
 */
package app.cache.migration

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DbSearches")
data class DbMigrationSearchHistory(

    @PrimaryKey(autoGenerate = true)
    var id: Int?,

    @ColumnInfo(name = "market")
    val market: String?,

    @ColumnInfo(name = "params")
    val params: String?
)
