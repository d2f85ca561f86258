/*
 * Requests offer data for a category and subcategory from JobSearchService through the inherited
 * getResult wrapper.
 */
package app.usecases

import com.quatetra.core.data.network.JobSearchService
import com.quatetra.core.data.network.NetworkUseCase

class OfferDataUseCase(val jobSearchService: JobSearchService) : NetworkUseCase() {
    suspend fun getOfferData(category: String, subcategory: String) = getResult {
        // The last argument is the current time in whole seconds, so 1700000123456 ms is sent as
        // 1700000123.
        jobSearchService.getOfferData("YOUR_API_KEY", "js", true, category, subcategory, System.currentTimeMillis() / 1000)
    }
}
