/*
 * Wraps its own FirebaseTracker and forwards each event only while enabled is true. The flag
 * starts from the stored tracking preference at construction. After that it changes only through
 * setEnabled, which does not write to the preference.
 */
package app.analytics

import app.data.repository.TrackingPrefs

class GatedTracker(
    analyticsRepository: TrackingPrefs
) : Tracker {

    private val firebaseTracker: FirebaseTracker = FirebaseTracker()

    private var enabled: Boolean = analyticsRepository.isTrackingEnabled()

    override fun logEvent(eventName: String) {
        if (!enabled) return
        firebaseTracker.logEvent(eventName)
    }

    override fun logEventWithTitle(eventName: String, title: String?) {
        if (!enabled) return
        firebaseTracker.logEventWithTitle(eventName, title)
    }

    override fun logEventWithSkill(eventName: String, title: String?, skillName: String) {
        if (!enabled) return
        firebaseTracker.logEventWithSkill(eventName, title, skillName)
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

}
