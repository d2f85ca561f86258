/*
 * Holds a logo and its type; Gson fills url from content.
 */
package com.quatetra.core.data.entities

import com.google.gson.annotations.SerializedName

data class LogoResult(
    @SerializedName("content") val url: String,
    val type: String
)
