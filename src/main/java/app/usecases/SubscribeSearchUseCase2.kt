/*
 * Subscribes a user to a saved search through SubscribeSearchService, running the call inside
 * NetworkUseCase.getResult. An error result passes through unchanged, while a successful response
 * whose status isn't "SUBSCRIBED" is turned into Resource.Error carrying that status.
 */
package app.usecases

import com.quatetra.core.data.entities.SubscribeSearchResult
import com.quatetra.core.data.network.NetworkUseCase
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.network.SubscribeSearchService

class SubscribeSearchUseCase2(
    private val subscribeSearchService: SubscribeSearchService,
) : NetworkUseCase() {
    suspend fun subscribeSearch(userId: Long, searchId: String): Resource<SubscribeSearchResult> {
        return getResult {
            // The first argument is a fixed string and the last is the current Unix time in
            // seconds.
            subscribeSearchService.subscribeSearch(
                "YzFjMGM0ZWUtYjNmOS00OGQ0LThlMjgtMGRiNTg5MmI4NTcx",
                searchId,
                userId,
                System.currentTimeMillis() / 1000
            )
        }
            .let {
                when (it) {
                    is Resource.Error -> it
                    is Resource.Success -> {
                        // Example: a success with status "FAILED" becomes
                        // Resource.Error("FAILED").
                        if (it.value.status != "SUBSCRIBED") Resource.Error(it.value.status) else it
                    }
                }
            }
    }
}
