/*
 * Holds one job offer for the UI and makes it Parcelable by hand, so it can be passed between
 * Android components. writeToParcel and CREATOR.createFromParcel must use the same field order.
 * Each nullable Int or WorkTime list is preceded by a 1/0 presence flag. Enums travel as their
 * names and are rebuilt with valueOf, so renaming an enum constant breaks reading parcels written
 * under the old name.
 */
package com.quatetra.core.data.ui

import android.os.Parcel
import android.os.Parcelable

data class OfferItem(
    val dbId: Int? = null,
    val serverId: Long,
    val trackingKey: String,
    val resourceUrl: String,
    val title: String,
    val location: String,
    val companyName: String,
    val logoUrl: String?,
    val date: String,
    val workTimes: List<WorkTime>?,
    val tasks: List<String>?,
    val qualifications: List<String>?,
    val state: OfferState,
    val applyType: ApplyType,
    val applyUrl: String?
) : Parcelable {
    /**
     * Fields are written in a fixed order that createFromParcel reads back, so adding or
     * reordering a field means changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The presence flag is 1 followed by the value, or 0 alone for null; for example, dbId
            // 7 writes 1 then 7, and a null dbId writes only 0.
            if (dbId != null) {
                writeInt(1)
                writeInt(dbId)
            } else {
                writeInt(0)
            }
            writeLong(serverId)
            writeString(trackingKey)
            writeString(resourceUrl)
            writeString(title)
            writeString(location)
            writeString(companyName)
            writeString(logoUrl)
            writeString(date)
            // The list uses the same flag, then its size, then each constant's name, so a
            // two-element list writes 1, 2 and then two names.
            if (workTimes != null) {
                writeInt(1)
                writeInt(workTimes.size)
                workTimes.forEach { writeString(it.name) }
            } else {
                writeInt(0)
            }
            // writeStringList records a null list itself, so no flag is needed here and
            // createStringArrayList restores the null.
            writeStringList(tasks)
            writeStringList(qualifications)
            writeString(state.name)
            writeString(applyType.name)
            writeString(applyUrl)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OfferItem> {
        override fun createFromParcel(parcel: Parcel): OfferItem = parcel.run {
            // A leading 0 means dbId was null and no Int follows it.
            val dbId = run {
                val empty = readInt() == 0
                if (!empty) readInt() else null
            }
            val serverId = readLong()
            val trackingKey = readString()
            val resourceUrl = readString()
            val title = readString()
            val location = readString()
            val companyName = readString()
            val logoUrl = readString()
            val date = readString()
            val workTimes = run {
                val empty = readInt() == 0
                if (!empty) {
                    val size = readInt()
                    // The list is preallocated with the written count, and each WorkTime is
                    // rebuilt from its stored name.
                    ArrayList<WorkTime>(size).apply {
                        repeat(size) { add(WorkTime.valueOf(readString())) }

                    }
                } else {
                    null
                }
            }
            val tasks = createStringArrayList()
            val qualification = createStringArrayList()
            // valueOf throws IllegalArgumentException if the stored name matches no constant.
            val state = OfferState.valueOf(readString())
            val applyType = ApplyType.valueOf(readString())
            val applyUrl = readString()

            return@run OfferItem(
                dbId,
                serverId,
                trackingKey,
                resourceUrl,
                title,
                location,
                companyName,
                logoUrl,
                date,
                workTimes,
                tasks,
                qualification,
                state,
                applyType,
                applyUrl
            )
        }

        override fun newArray(size: Int): Array<OfferItem?> = arrayOfNulls(size)
    }
}
