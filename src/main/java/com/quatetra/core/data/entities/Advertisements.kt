/*
 * Wraps a list of offer results that may be absent.
 */
package com.quatetra.core.data.entities

data class Advertisements(
    val advertisement: List<OfferResult>?
)
