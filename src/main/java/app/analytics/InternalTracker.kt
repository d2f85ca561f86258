/*
 * Reports sessions, events and offers to an internal tracking backend through use cases. init must
 * run first. It loads or creates a 32-character install id and a Firebase installation token,
 * builds the screen size and a time-based session id, and sets initialized only when the backend
 * returns Resource.Success. Until then, or while enabled is false, the logging methods return
 * without sending. logOffer creates the offerId that logEventForOffer needs, and each send runs in
 * a GlobalScope coroutine that nobody waits on.
 */
package app.analytics

import android.graphics.Point
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.FirebaseInstallationsException
import com.quatetra.core.data.network.Resource
import app.data.repository.TrackerIdPrefs
import app.data.repository.TrackingPrefs
import app.usecases.InitInternalTrackerUseCase
import app.usecases.PostInternalTrackerEventUseCase
import app.usecases.PostInternalTrackerOfferUseCase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.util.UUID

class InternalTracker(
    analyticsRepository: TrackingPrefs,
    private val internalTrackerRepository: TrackerIdPrefs,
    private val initInternalTrackerUseCase: InitInternalTrackerUseCase,
    private val postInternalTrackerEventUseCase: PostInternalTrackerEventUseCase,
    private val postInternalTrackerOfferUseCase: PostInternalTrackerOfferUseCase,
) {

    private lateinit var sessionId: String
    private lateinit var offerId: String

    private var initialized = false
    /**
     * init checks this only at entry, so setting it to false later stops the log calls but not an
     * init already running.
     */
    var enabled: Boolean = analyticsRepository.isTrackingEnabled()

    private var uuid: String = ""
    private var token: String = ""

    private var screenSize: String = ""

    suspend fun init(point: Point) {
        if (!enabled) return

        // The id stays the same across launches. A new one is made only when it is missing or
        // empty, and a 36-character random UUID goes through the cutting branch of padOrTrimId.
        uuid = internalTrackerRepository.sharedPreferences.getString("InternalTracerUUID01", null) ?: ""
        if (uuid.isEmpty()) {
            uuid = padOrTrimId(UUID.randomUUID().toString())
            internalTrackerRepository.sharedPreferences.edit().putString("InternalTracerUUID01", uuid).apply()
        }

        token = internalTrackerRepository.sharedPreferences.getString("InternalTracerUUID02", null) ?: ""
        if (token.isEmpty()) {
            try {
                // await makes init wait until the token request completes before building the
                // session. The listener runs on the completing thread, before await resumes.
                FirebaseInstallations.getInstance().getToken(true)
                    .addOnCompleteListener(Runnable::run) { task ->
                        if (task.isSuccessful) {
                            token = padOrTrimId(task.result?.token ?: "")
                            internalTrackerRepository.saveTrackerToken(token)
                        }
                    }
                    .await()
            } catch (e: FirebaseInstallationsException) {
                // fall back to a random token
                token = randomString(32)
                internalTrackerRepository.saveTrackerToken(token)
            }
        }

        // A zero dimension falls back to a default; for example, Point(0, 1920) gives 720x1920,0°.
        val width = if (point.x == 0) 720 else point.x
        val height = if (point.y == 0) 1280 else point.y
        screenSize = "${width}x${height},0°"

        val time = System.currentTimeMillis().timestampString()
        // The random part fills the id to 19 characters; for example, a 13-character timestamp
        // gets a dot and 5 random characters.
        sessionId = "$time.${randomString(19 - time.length - 1)}"

        initialized = initInternalTrackerUseCase.initInternalTracker(
            sessionId,
            "YOUR_TRACKER_APP_ID",
            uuid,
            token,
        ) is Resource.Success
    }

    fun logEvent(eventName: String) {
        if (!enabled || !initialized) return
        GlobalScope.launch {
            postInternalTrackerEventUseCase.postEvent(sessionId, "", eventName)
        }
    }

    fun logEventForOffer(eventName: String) {
        // offerId is lateinit, so this skips sending until logOffer has set it, which avoids an
        // UninitializedPropertyAccessException.
        if (!enabled || !initialized || !::offerId.isInitialized) return
        GlobalScope.launch {
            postInternalTrackerEventUseCase.postEvent(sessionId, offerId, eventName)
        }
    }

    fun logOffer(key: String, href: String) {
        if (!enabled || !initialized) return
        val time = System.currentTimeMillis().timestampString()
        // Each call replaces offerId, so later logEventForOffer calls attach to the most recent
        // offer.
        offerId = "$time.${randomString(19 - time.length - 1)}"
        GlobalScope.launch {
            postInternalTrackerOfferUseCase.postOffer(sessionId, offerId, key, uuid, token, href, screenSize)
        }
    }

    // Pads with random characters or cuts so that the id is exactly 32 characters long.
    private fun padOrTrimId(originalId: String): String {
        return if (originalId.length < 32) {
            originalId + randomString(32 - originalId.length)
        } else {
            originalId.trimTo(32)
        }
    }

}
