/*
 * Declares three Retrofit POST endpoints that send tracker request bodies, converted by whatever
 * converter the Retrofit instance has. Each returns Response<Unit>, so callers can only check the
 * status. Because the paths start with "/", Retrofit resolves them from the host root and drops
 * any path in the base URL.
 */
package com.quatetra.core.data.network

import com.quatetra.core.data.entities.InternalTrackerEventRequest
import com.quatetra.core.data.entities.InternalTrackerInitRequest
import com.quatetra.core.data.entities.InternalTrackerOfferRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface InternalTrackerService {

    @POST("/callback/auth/context/init/v1.0")
    suspend fun initTracker(
        @Body body: InternalTrackerInitRequest
    ): Response<Unit>

    @POST("/callback/auth/context/notify/v1.0")
    suspend fun postTrackerEvent(
        @Body body: InternalTrackerEventRequest
    ): Response<Unit>

    @POST("/callback/auth/adv/init/v1.0")
    suspend fun postTrackerOffer(
        @Body body: InternalTrackerOfferRequest
    ): Response<Unit>

}
