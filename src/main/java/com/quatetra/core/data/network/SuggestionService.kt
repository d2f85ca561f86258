/*
 * Declares Retrofit endpoints that return job and location suggestions for the text typed so far.
 */
package com.quatetra.core.data.network

import com.quatetra.core.data.entities.JobSuggestionResult
import com.quatetra.core.data.entities.LocationsResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The value must be a compile-time constant because it is inlined into the annotation paths.
 * Retrofit then adds the text parameter after the fixed api parameter.
 */
private const val API_VERSION = "12.09"

interface SuggestionService {

    @GET("search/areaLive?api=$API_VERSION")
    suspend fun getJobSuggestion(
        @Query("text") text: String
    ): Response<JobSuggestionResult>

    @GET("search/locationLive?api=$API_VERSION")
    suspend fun getLocationSuggestion(
        @Query("text") text: String
    ): Response<LocationsResult>
}
