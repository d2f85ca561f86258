/*
 * Holds an offer's resource URL together with its tracking key.
 */
package com.quatetra.core.data.entities

data class OfferData(
    val resourceUrl: String,
    val trackingKey: String
)
