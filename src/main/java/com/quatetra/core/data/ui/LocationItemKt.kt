/*
 * Maps a LocationResult to a LocationItemBasic, copying id and name unchanged.
 */
@file:JvmName("LocationItemKt")

package com.quatetra.core.data.ui

import com.quatetra.core.data.entities.LocationResult

fun LocationResult.mapToLocationItem(): LocationItemBasic {
  return LocationItemBasic(
      id = id,
      name = name
  )
}
