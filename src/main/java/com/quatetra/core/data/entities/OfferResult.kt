/*
 * Holds one offer decoded from JSON by Gson; @SerializedName maps the feed's keys locationText,
 * advertiser, categoryTitle and lastModified onto differently named properties.
 */
package com.quatetra.core.data.entities

import com.google.gson.annotations.SerializedName

data class OfferResult(
        val id: Long,
        val trackingKey: String?,
        val title: String,
        @SerializedName("locationText")
        val location: String?,
        @SerializedName("advertiser")
        val company: CompanyResult,
        @SerializedName("categoryTitle")
        val content: List<ContentResult>,
        @SerializedName("lastModified")
        val date: String,
        val resourceUrl: String,
        val applyType: String,
        val applyUrl: String?
)
