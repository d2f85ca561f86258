/*
 * Lists the sort orders and maps each one to the query string value the server expects.
 */
package com.quatetra.core.data.network

enum class Sorting {
    LATEST,
    BEST
}

fun Sorting.mapToValue(): String = when (this) {
    Sorting.LATEST -> "scoringAge|desc"
    Sorting.BEST -> "score|desc"
}
