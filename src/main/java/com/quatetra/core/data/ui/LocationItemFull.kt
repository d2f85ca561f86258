/*
 * Parcelable location with an optional id, name and distance, which can also be built from a
 * LocationItemBasic plus a distance.
 */
package com.quatetra.core.data.ui

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class LocationItemFull(
  val id: String? = null,
  val name: String? = null,
  val distance: Int? = null
) : Parcelable {
  constructor(basic: LocationItemBasic, distance: Int?) : this(
      id = basic.id,
      name = basic.name,
      distance = distance
  )

  /**
   * Empty whenever name is null or empty, whatever id or distance hold.
   */
  val isEmpty: Boolean
    get() = name.isNullOrEmpty()
  }
