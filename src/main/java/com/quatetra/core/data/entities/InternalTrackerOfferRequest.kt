package com.quatetra.core.data.entities

/**
 * No field has a default, so every value must be supplied; the text fields may be null.
 */
data class InternalTrackerOfferRequest(
    val borderKey: String?,
    val unique: String?,
    val timestamp: Long,
    val key: String?,
    val ctoken: String?,
    val gtoken: String?,
    val referrer: String?,
    val href: String?,
    val resolution: String?
)
