/*
 * Search metadata from the JSON response: an id plus result and row counts.
 */
package com.quatetra.core.data.entities

data class SearchResult(
        val id : Long,
        val resultCount: Int,
        val rowCount: Int
)
