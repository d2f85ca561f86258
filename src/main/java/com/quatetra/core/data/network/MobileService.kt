/*
 * Declares two Retrofit GET endpoints: one registers a device with an optional token and user id,
 * and the other loads details for a list of offers. Optional arguments that are null are left out
 * of the query.
 */
package com.quatetra.core.data.network

import com.quatetra.core.data.entities.OffersDetailsResult
import com.quatetra.core.data.entities.RegisterDeviceResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface MobileService {

    @GET("mobile/register")
    suspend fun registerDevice(
        @Query("apiKey") apiKey: String,
        @Query("jw_device_type") deviceType: String,
        @Query("jw_registration_token") registrationToken: String? = null,
        @Query("jwUID") jwUid: String? = null,
        @Query("timestamp") timestamp: Long,
    ): Response<RegisterDeviceResult>

    /**
     * jwPiidList is a single string, so the caller joins the ids into it before the call.
     */
    @GET("mobile/result")
    suspend fun getOffersDetails(
        @Query("apiKey") apiKey: String,
        @Query("jw_aufgabe_quali") jwAufgabeQuali: Boolean,
        @Query("jw_piid_list") jwPiidList: String,
        @Query("jwUID") jwUid: String? = null,
        @Query("timestamp") timestamp: Long,
    ): Response<OffersDetailsResult>

}
