/*
 * A suspendable function object that, on each call, asks the search service for the given user's
 * subscription status, with a fixed key and the current time.
 */
package app.usecases

import com.quatetra.core.data.entities.SubscriptionsStatusResult
import retrofit2.Response

class GetSubscriptionsStatusContinuation(
    private val searchUseCase: SubscribeSearchUseCase,
    private val userId: String
) : suspend () -> Response<SubscriptionsStatusResult> {

    /**
     * Each call reads the clock, so a repeated invocation sends a fresh timestamp.
     */
    override suspend operator fun invoke(): Response<SubscriptionsStatusResult> {
        // The timestamp is sent in seconds
        return searchUseCase.subscribeSearchService.getSubscriptionsStatus(
            "YzFjMGM0ZWUtYjNmOS00OGQ0LThlMjgtMGRiNTg5MmI4NTcx",
            userId,
            System.currentTimeMillis() / 1000L
        )
    }
}
