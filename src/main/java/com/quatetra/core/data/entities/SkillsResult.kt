/*
 * One skill from JSON, with localId read into id and title into name.
 */
package com.quatetra.core.data.entities

import com.google.gson.annotations.SerializedName

data class SkillsResult(
    @SerializedName ("localId")
    val id: String,
    @SerializedName ("title")
    val name: String
)
