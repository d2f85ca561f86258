/*
 * Maps the DbJobAlert table so MigrationDao can read and clear it; every column is nullable, so
 * rows with missing values still load.
 */
package app.cache.migration

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DbJobAlert")
data class DbMigrationZenbeVex(

    @PrimaryKey(autoGenerate = true)
    var id: Long?,

    @ColumnInfo(name = "label")
    val label: String?,

    @ColumnInfo(name = "params")
    val params: String?,

    @ColumnInfo(name = "date")
    val date: String?
)
