/*
 * Top-level Gson response pairing search metadata with advertisements; either part may be null.
 */
package com.quatetra.core.data.entities

data class OffersResult(
    val search: SearchResult?,
    val advertisements: Advertisements?
)
