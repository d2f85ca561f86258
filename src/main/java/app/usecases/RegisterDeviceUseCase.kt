/*
 * Exposes the mobile service publicly so callers build the registration request themselves.
 */
package app.usecases

import com.quatetra.core.data.network.MobileService
import com.quatetra.core.data.network.NetworkUseCase

class RegisterDeviceUseCase(val mobileService: MobileService) : NetworkUseCase() {
    companion object {
        const val DEVICE_TYPE_ANDROID = "ANDROID"
    }
}
