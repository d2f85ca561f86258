/*
 * Converts an offers result into a search item; null search fields become 0 and missing
 * advertisement lists become empty.
 */
package com.quatetra.core.data.ui

import com.quatetra.core.data.entities.OffersResult

fun OffersResult.mapToSearchItem(): SearchItem =
    SearchItem(
        id = search?.id ?: 0,
        resultCount = search?.resultCount ?: 0,
        offers = advertisements?.advertisement?.let { offers ->
            offers.map { it.mapToOfferItem() }
        } ?: emptyList()
    )
