/*
 * Pairs a search text with the location entries found for it.
 */
package com.quatetra.core.data.entities

data class LocationsResult(val searchText: String, val entries: List<LocationResult>)
