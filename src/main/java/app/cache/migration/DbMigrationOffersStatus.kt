/*
 * Maps the DbOfferStatus table so MigrationDao can read and clear it; every column is nullable, so
 * rows with missing values still load.
 */
package app.cache.migration

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DbOfferStatus")
data class DbMigrationOffersStatus(

    @PrimaryKey(autoGenerate = true)
    var id: Long?,

    @ColumnInfo(name = "global_id")
    val globalId: String?,

    @ColumnInfo(name = "params")
    val params: String?,

    @ColumnInfo(name = "state")
    val state: Int?
)
