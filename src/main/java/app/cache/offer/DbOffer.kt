/*
 * Defines the stored offer row. Only the pair of trackingKey and serverId must be unique, so one
 * serverId can appear under several tracking keys.
 */
package app.cache.offer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.quatetra.core.data.ui.ApplyType
import com.quatetra.core.data.ui.OfferState
import com.quatetra.core.data.ui.WorkTime

/**
 * A second row with the same trackingKey and serverId violates this index, so inserting one
 * conflicts with the existing row.
 */
@Entity(
    tableName = "DbOffer",
    indices = [Index(
        name = "unique_user_offer",
        value = ["trackingKey", "serverId"],
        unique = true
    )]
)
/**
 * A null id lets Room assign one on insert. The schema default of "" for trackingKey matches the
 * column that MIGRATION_1_2 adds to existing rows.
 */
data class DbOffer(

    @PrimaryKey(autoGenerate = true)
    var id: Int?,

    @ColumnInfo(name = "serverId")
    val serverId: Long,

    @ColumnInfo(name = "trackingKey", defaultValue = "")
    val trackingKey: String,

    @ColumnInfo(name = "resourceUrl")
    val resourceUrl: String,

    @ColumnInfo(name = "title")
    val title: String,

    @ColumnInfo(name = "location")
    val location: String,

    @ColumnInfo(name = "companyName")
    val companyName: String,

    @ColumnInfo(name = "logoUrl")
    val logoUrl: String,

    @ColumnInfo(name = "date")
    val date: String,

    @ColumnInfo(name = "workTimes")
    val workTimes: List<WorkTime>,

    @ColumnInfo(name = "tasks")
    val tasks: List<String>,

    @ColumnInfo(name = "qualifications")
    val qualifications: List<String>,

    @ColumnInfo(name = "state")
    val state: OfferState,

    @ColumnInfo(name = "applyType")
    val applyType: ApplyType,

    @ColumnInfo(name = "applyUrl")
    val applyUrl: String
)
