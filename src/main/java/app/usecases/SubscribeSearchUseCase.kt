/*
 * Exposes the subscribe-search service publicly for callers that build their own requests.
 */
package app.usecases

import com.quatetra.core.data.network.NetworkUseCase
import com.quatetra.core.data.network.SubscribeSearchService

class SubscribeSearchUseCase(val subscribeSearchService: SubscribeSearchService) : NetworkUseCase()
