/*
 * Declares Retrofit GET endpoints for one offer's data, for a free search, for reloading a stored
 * search by id and for a subscribed search. Every call needs an apiKey, a format and a timestamp.
 * The other parameters become query keys, and Retrofit leaves out a key whose argument is null.
 * The paths have no leading slash, so they resolve under the base URL's path.
 */
package com.quatetra.core.data.network

import com.quatetra.core.data.entities.OfferDataResult
import com.quatetra.core.data.entities.OffersResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface JobSearchService {

    /**
     * Fetches the data for a single offer by id. jwUid defaults to null, so callers can leave it
     * out and the jwUID key is then not sent.
     */
    @GET("liveApi/advertisementData")
    suspend fun getOfferData(
        @Query("apiKey") apiKey: String,
        @Query("format") format: String,
        @Query("jw_aufgabe_quali") jwAufgabeQuali: Boolean,
        @Query("id") id: String,
        @Query("jwUID") jwUid: String? = null,
        @Query("timestamp") timestamp: Long,
    ): Response<OfferDataResult>

    /**
     * Null values are dropped from the query; apiKey and format are always sent.
     */
    @GET("liveApi/search")
    suspend fun getOffers(
        @Query("apiKey") apiKey: String,
        @Query("format") format: String,
        @Query("query_op") queryOp: String?,
        @Query("jw_jobname") jobName: String?,
        @Query("jw_jobname_id") jobNameId: String?,
        @Query("jw_jobort") jobOrt: String?,
        @Query("jw_jobort_id") jobOrtId: String?,
        @Query("jw_ort_distance") ortDistance: Int?,
        @Query("jw_presearch_ids") presearchIds: String?,
        @Query("jw_product_types") productTypes: String?,
        @Query("jw_publish_from") publishFrom: String?,
        @Query("jw_sorting") sorting: String?,
        @Query("jw_start_count") startCount: Int?,
        @Query("jw_row_count") rowCount: Int?,
        @Query("jw_chl_seg") chlSeg: String?,
        @Query("timestamp") timestamp: Long,
    ): Response<OffersResult>

    /**
     * Uses the same path as getOffers but picks the search by its numeric jw_search_id instead of
     * the many filter fields. startCount and fetchNew are optional and let the caller page through
     * results.
     */
    @GET("liveApi/search")
    suspend fun getOffersBySearchId(
        @Query("apiKey") apiKey: String,
        @Query("format") format: String,
        @Query("jw_search_id") searchId: Long,
        @Query("jw_start_count") startCount: Int?,
        @Query("jw_fetch_new") fetchNew: Int?,
        @Query("timestamp") timestamp: Long,
    ): Response<OffersResult>

    /**
     * Unlike the other methods here, jwUid is non-null, so this request always carries a user id
     * together with the subscribed search id.
     */
    @GET("liveApi/searchSubscribed")
    suspend fun getOffersSubscribed(
        @Query("apiKey") apiKey: String,
        @Query("format") format: String,
        @Query("jwUID") jwUid: String,
        @Query("jw_subscribed_search") subscribedSearch: Long,
        @Query("jw_start_count") startCount: Int?,
        @Query("jw_fetch_new") fetchNew: Int?,
        @Query("timestamp") timestamp: Long,
    ): Response<OffersResult>
}
