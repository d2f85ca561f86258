/*
 * Reports one job offer view to the internal tracker service, sending the offer, company and
 * address details, and reduces the HTTP result or any exception to a Resource.
 */
package app.usecases

import com.quatetra.core.data.entities.InternalTrackerOfferRequest
import com.quatetra.core.data.network.InternalTrackerService
import com.quatetra.core.data.network.NetworkUseCase
import com.quatetra.core.data.network.Resource

class PostInternalTrackerOfferUseCase(
    private val internalTrackerService: InternalTrackerService,
) : NetworkUseCase() {

    suspend fun postOffer(
        userId: String?,
        sessionId: String?,
        offerId: String?,
        companyId: String?,
        jobAddress: String?,
        medium: String?,
        source: String?,
    ): Resource<String> {
        return try {
            // Arguments are positional, so their order must match the request constructor: the
            // fixed URL sits between jobAddress and medium, and the millisecond timestamp comes
            // third.
            val request = InternalTrackerOfferRequest(
                userId,
                sessionId,
                System.currentTimeMillis(),
                offerId,
                companyId,
                jobAddress,
                "https://www.careers.example/",
                medium,
                source
            )
            val response = internalTrackerService.postTrackerOffer(request)
            // Only the status is checked; a 2xx reply yields an empty string.
            if (response.isSuccessful) {
                Resource.Success("")
            } else {
                // A non-2xx reply passes the raw code and message, e.g. " 403 Forbidden".
                error(" ${response.raw().code} ${response.raw().message}")
            }
        } catch (e: Exception) {
            // Failures while sending fall back to toString when the exception has no message.
            error(e.message ?: e.toString())
        }
    }

}
