/*
 * Holds one location; Gson fills name from the JSON key rawName.
 */
package com.quatetra.core.data.entities

import com.google.gson.annotations.SerializedName

data class LocationResult(
    val id: String,
    @SerializedName("rawName") val name: String
)
