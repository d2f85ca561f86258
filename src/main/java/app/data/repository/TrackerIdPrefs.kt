/*
 * Stores a tracker token as one string in SharedPreferences, which must be assigned before
 * saveTrackerToken is called.
 */
package app.data.repository

import android.content.SharedPreferences
import androidx.core.content.edit

class TrackerIdPrefs {

    lateinit var sharedPreferences: SharedPreferences

    fun saveTrackerToken(uuid: String) {
        sharedPreferences.edit {
            putString("InternalTracerUUID02", uuid)
        }
    }
}
