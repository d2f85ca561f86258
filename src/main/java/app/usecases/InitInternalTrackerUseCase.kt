/*
 * Sends one init request to the internal tracker service and maps the HTTP outcome or any thrown
 * exception onto a Resource for the caller.
 */
package app.usecases

import com.quatetra.core.data.entities.InternalTrackerInitRequest
import com.quatetra.core.data.network.InternalTrackerService
import com.quatetra.core.data.network.NetworkUseCase
import com.quatetra.core.data.network.Resource

class InitInternalTrackerUseCase(private val internalTrackerService: InternalTrackerService) :
    NetworkUseCase() {

    suspend fun initInternalTracker(
        userId: String?,
        sessionId: String?,
        tracker: String?,
        source: String?
    ): Resource<String> {
        return try {
            // The request holds the current time in milliseconds, not seconds, and the same fixed
            // URL twice; the nullable inputs are passed on unchanged.
            val request = InternalTrackerInitRequest(
                userId,
                System.currentTimeMillis(),
                sessionId,
                tracker,
                source,
                "https://www.careers.example/",
                "https://www.careers.example/"
            )
            val response = internalTrackerService.initTracker(request)
            // The response body is never read; success yields an empty string.
            if (response.isSuccessful) {
                Resource.Success("")
            } else {
                // A non-2xx reply passes the raw status code and message, e.g. " 404 Not Found",
                // with its leading space.
                error(" ${response.raw().code} ${response.raw().message}")
            }
        } catch (e: Exception) {
            // Any exception thrown while building or sending falls back to toString when its
            // message is null.
            error(e.message ?: e.toString())
        }
    }

}
