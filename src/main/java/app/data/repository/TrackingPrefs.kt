/*
 * Reads the tracking setting from SharedPreferences; a missing setting counts as tracking enabled.
 */
package app.data.repository

import android.content.SharedPreferences

class TrackingPrefs {

    lateinit var sharedPreferences: SharedPreferences

    fun isTrackingEnabled(): Boolean {
        val settingKey = "AnalyticsIsTracking"
        return sharedPreferences.getBoolean(settingKey, true)
    }
}
