/*
 * Posts one click event for a user and session to the internal tracker service and reduces the
 * HTTP result or any exception to a Resource.
 */
package app.usecases

import com.quatetra.core.data.entities.InternalTrackerEventRequest
import com.quatetra.core.data.network.InternalTrackerService
import com.quatetra.core.data.network.NetworkUseCase
import com.quatetra.core.data.network.Resource

class PostInternalTrackerEventUseCase(
    private val internalTrackerService: InternalTrackerService
) : NetworkUseCase() {

    suspend fun postEvent(
        userId: String?,
        sessionId: String?,
        targetUrl: String?
    ): Resource<String> {
        return try {
            // Type and action are fixed, so every call records an "event" of action "click"; only
            // the target URL and ids vary.
            val request = InternalTrackerEventRequest(
                userId = userId,
                sessionId = sessionId,
                timestamp = System.currentTimeMillis(),
                type = "event",
                action = "click",
                targetUrl = targetUrl
            )
            val response = internalTrackerService.postTrackerEvent(request)
            // isSuccessful holds for status codes 200 to 299; the body is ignored.
            if (response.isSuccessful) {
                Resource.Success("")
            } else {
                // For a 500 reply this passes " 500" followed by the server's message.
                error(" ${response.raw().code} ${response.raw().message}")
            }
        } catch (e: Exception) {
            // Exceptions such as network failures reach this branch, using toString when there is
            // no message.
            error(e.message ?: e.toString())
        }
    }
}
