/*
 * Searches offers through JobSearchService using optional filters, where every filter defaults to
 * null. Empty or zero filters are turned into null before the call, and the wrapped response is
 * checked before it is returned.
 */
package app.usecases

import com.quatetra.core.data.entities.OffersResult
import com.quatetra.core.data.network.JobSearchService
import com.quatetra.core.data.network.NetworkUseCase
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.network.Sorting
import com.quatetra.core.data.network.mapToValue

class OffersUseCase(val jobSearchService: JobSearchService) : NetworkUseCase() {
    suspend fun getOffers(
        category: String? = null,
        subCategory: String? = null,
        cityId: String? = null,
        countryId: String? = null,
        radius: Int? = null,
        keyword: String? = null,
        enterpriseId: String? = null,
        publishedOnly: Long? = null,
        sorting: Sorting? = null,
        page: Int? = null,
        size: Int? = null
    ): Resource<OffersResult> {
        // getResult wraps the service call, so a failure comes back as a Resource rather than
        // being thrown here.
        val result = getResult {
            // A null or empty keyword drops both the keyword and the "OR" value sent with it, and
            // a radius of 0 is sent as null. When publishedOnly is set, it is divided by 1000 and
            // sent as text, for example 1700000000000 becomes "1700000000", and it also forces the
            // sort to "publishFrom|desc", overriding sorting. The offset sent is page times 20,
            // and page 0 or null sends null. size is passed unchanged.
            jobSearchService.getOffers(
                "YOUR_API_KEY",
                "js",
                if (keyword.isNullOrEmpty()) null else "OR",
                category,
                subCategory,
                cityId,
                countryId,
                if (radius == null || radius == 0) null else radius,
                if (keyword.isNullOrEmpty()) null else keyword,
                enterpriseId,
                if (publishedOnly != null) (publishedOnly/1000).toString() else null,
                if (publishedOnly!= null) "publishFrom|desc" else sorting?.mapToValue(),
                if (page != null && page != 0) page*20 else null,
                size,
                "preview",
                System.currentTimeMillis() / 1000
            )
        }
        // A successful response without search data or advertisements is treated as an error
        if (result is Resource.Success && (result.value.search == null || result.value.advertisements == null)) {
            return Resource.Error("Wrong data format")
        }
        // Errors, and successes that carry both parts, are passed through unchanged.
        return result
    }
}
