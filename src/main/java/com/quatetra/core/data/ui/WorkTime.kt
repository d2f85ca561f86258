/*
 * Work-time categories as a Parcelable enum that is written to and read from a parcel by its
 * constant name.
 */
package com.quatetra.core.data.ui

import android.os.Parcel
import android.os.Parcelable

enum class WorkTime : Parcelable {
    FULL_TIME, PART_TIME, STUDY, TEMP, DIRECT, MINI, STUDENT, CHAIR_RENTAL;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
    }

    companion object CREATOR : Parcelable.Creator<WorkTime> {
        override fun createFromParcel(parcel: Parcel): WorkTime {
            // Reads back the name written by writeToParcel; a null or unknown name throws, so both
            // sides need the same constants.
            return WorkTime.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<WorkTime?> {
            return arrayOfNulls(size)
        }
    }
}
