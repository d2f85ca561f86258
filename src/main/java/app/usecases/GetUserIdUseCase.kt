/*
 * Resolves the user id, preferring the one stored in personal preferences; when none is stored but
 * a push token exists, it registers the device and saves the returned unique id.
 */
package app.usecases

import app.data.repository.PersonalDataPrefs
import app.data.repository.UtilitiesPrefs
import com.quatetra.core.data.network.Resource

class GetUserIdUseCase(
    private val personalRepository: PersonalDataPrefs,
    private val utilitiesRepository: UtilitiesPrefs,
    private val registerDeviceUseCase: RegisterDeviceUseCase,
) {

    suspend fun getUserId(): String {
        // A null from getString becomes an empty string, so the empty check below covers both a
        // missing and a blank id.
        var userId = personalRepository.sharedPreferences.getString("PersonalUserId", "") ?: ""
        if (userId.isEmpty()) {
            val pushToken = utilitiesRepository.sharedPreferences.getString("UtilitiesPushToken", "")
            // Without a stored push token no registration is tried, and the empty id is returned.
            if (!pushToken.isNullOrEmpty()) {
                // Register the device to obtain a user id when none is stored yet
                val result = registerDeviceUseCase.getResult {
                    registerDeviceUseCase.mobileService.registerDevice(
                        "YzFjMGM0ZWUtYjNmOS00OGQ0LThlMjgtMGRiNTg5MmI4NTcx",
                        RegisterDeviceUseCase.DEVICE_TYPE_ANDROID,
                        pushToken,
                        null,
                        System.currentTimeMillis() / 1000
                    )
                }
                // On any non-success result nothing is stored and the empty id is returned, so the
                // next call tries registration again.
                if (result is Resource.Success) {
                    // Saving the id lets later calls return it straight from preferences.
                    personalRepository.setUserId(result.value.registration.uniqueId)
                    userId = result.value.registration.uniqueId
                }

            }
        }
        return userId
    }

}
