/*
 * Holds one job title; Gson fills name from the JSON key title.
 */
package com.quatetra.core.data.entities

import com.google.gson.annotations.SerializedName

data class JobTitlesResult(
    val id: String,
    @SerializedName("title") val name: String
)
