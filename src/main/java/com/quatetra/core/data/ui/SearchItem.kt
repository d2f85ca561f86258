/*
 * Pairs a search id with its result count and offers.
 */
package com.quatetra.core.data.ui

data class SearchItem(
    val id: Long,
    val resultCount: Int,
    val offers: List<OfferItem>
)
