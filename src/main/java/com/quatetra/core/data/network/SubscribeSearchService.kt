/*
 * Declares Retrofit GET endpoints to subscribe to a search, unsubscribe from it and read the
 * subscription status for one user. Every call needs apiKey, jwUID and timestamp.
 */
package com.quatetra.core.data.network

import com.quatetra.core.data.entities.SubscribeSearchResult
import com.quatetra.core.data.entities.SubscriptionsStatusResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SubscribeSearchService {

    /**
     * Subscribing takes the search id, the same jw_search_id used by getOffersBySearchId.
     */
    @GET("mobile/subscribeSearch")
    suspend fun subscribeSearch(
        @Query("apiKey") apiKey: String,
        @Query("jwUID") jwUid: String,
        @Query("jw_search_id") searchId: Long,
        @Query("timestamp") timestamp: Long,
    ): Response<SubscribeSearchResult>

    /**
     * Unsubscribing takes the subscribed search id instead, the same jw_subscribed_search key that
     * getOffersSubscribed sends.
     */
    @GET("mobile/unsubscribeSearch")
    suspend fun unsubscribeSearch(
        @Query("apiKey") apiKey: String,
        @Query("jwUID") jwUid: String,
        @Query("jw_subscribed_search") subscribedSearch: Long,
        @Query("timestamp") timestamp: Long,
    ): Response<SubscribeSearchResult>

    @GET("mobile/meta")
    suspend fun getSubscriptionsStatus(
        @Query("apiKey") apiKey: String,
        @Query("jwUID") jwUid: String,
        @Query("timestamp") timestamp: Long,
    ): Response<SubscriptionsStatusResult>
}
