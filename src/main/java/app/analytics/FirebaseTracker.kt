/*
 * Sends analytics events to Firebase Analytics and first writes each one to the Android log under
 * the tag TRKR. An event carries no parameters, a Title, or a Title and a Skill in a Bundle. A
 * null or empty title is sent as no_input.
 */
package app.analytics

import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class FirebaseTracker : Tracker {

    private val analytics: FirebaseAnalytics = Firebase.analytics

    override fun logEvent(eventName: String) {
        Log.i("TRKR", "Tracking. $eventName")
        analytics.logEvent(eventName, null)
    }

    override fun logEventWithSkill(eventName: String, title: String?, skillName: String) {
        // Null and empty titles both become no_input, so Title is never empty; for example, title
        // "" logs Title - [no_input].
        val name = if (title?.isNotEmpty() == true) {
            title
        } else
            "no_input"
        Log.i("TRKR", "Tracking. $eventName: Title - [$name], Skill = [$skillName]")
        val bundle = Bundle().apply {
            putString("Title", name)
            putString("Skill", skillName)
        }
        analytics.logEvent(eventName, bundle)
    }

    override fun logEventWithTitle(eventName: String, title: String?) {
        val name = if (title?.isNotEmpty() == true) title else "no_input"
        Log.i("TRKR", "Tracking. $eventName: Title - [$name]")
        val bundle = Bundle().apply {
            putString("Title", name)
        }
        analytics.logEvent(eventName, bundle)
    }

    /**
     * Because this is a no-op, the GatedTracker wrapper has to do the switching.
     */
    override fun setEnabled(enabled: Boolean) {
        // not supported
    }

}
