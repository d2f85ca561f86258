/*
 * Fetches offers for a subscribed search for one user through JobSearchService and wraps the call
 * with getResult. Page numbers are turned into offsets before the call, and the returned Resource
 * is checked before it reaches the caller.
 */
package app.usecases

import com.quatetra.core.data.entities.OffersResult
import com.quatetra.core.data.network.JobSearchService
import com.quatetra.core.data.network.NetworkUseCase
import com.quatetra.core.data.network.Resource

class OffersSubscribedUseCase(val jobSearchService: JobSearchService) : NetworkUseCase() {
    suspend fun getOffersSubscribed(subscribedSearchId: Long, userId: String, page: Int?, newAdv: Boolean?): Resource<OffersResult> {
        val result = getResult {
            // The offset sent is page times 20, so page 3 sends 60, while page 0 or null sends
            // null; newAdv sends 1 only when it is true, and null otherwise.
            jobSearchService.getOffersSubscribed(
                "YOUR_API_KEY",
                "js",
                userId,
                subscribedSearchId,
                if (page != null && page != 0) page*20 else null,
                if (newAdv == true) 1 else null,
                System.currentTimeMillis() / 1000
            )
        }
        // A successful response without search data or advertisements is treated as an error
        if (result is Resource.Success && (result.value.search == null || result.value.advertisements == null)) {
            return Resource.Error("Wrong data format")
        }
        // Errors from getResult, and successes that have both parts, are returned as they came.
        return result
    }
}
