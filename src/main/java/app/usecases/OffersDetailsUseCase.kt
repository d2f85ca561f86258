/*
 * Requests the details of one offer for an offer and company id from MobileService through
 * getResult.
 */
package app.usecases

import com.quatetra.core.data.network.MobileService
import com.quatetra.core.data.network.NetworkUseCase

class OffersDetailsUseCase(val mobileService: MobileService) : NetworkUseCase() {
    suspend fun getOffersDetails(offerId: String, encCompanyId: String) = getResult {
        // The final argument is the current epoch time in seconds, from milliseconds divided by
        // 1000 with the remainder dropped.
        mobileService.getOffersDetails("YOUR_API_KEY", true, offerId, encCompanyId, System.currentTimeMillis() / 1000)
    }
}
