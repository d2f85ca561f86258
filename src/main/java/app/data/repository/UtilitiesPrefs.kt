/*
 * Keeps the first-start and splash-screen flags and the push token in a SharedPreferences instance
 * assigned after construction. Both flags read true until set false.
 */
package app.data.repository

import android.content.SharedPreferences

class UtilitiesPrefs {
    /**
     * Must be assigned before any method is called, or the lateinit access throws.
     */
    lateinit var sharedPreferences: SharedPreferences

    fun setFirstStart(firstStart: Boolean) {
        // apply commits to memory at once and writes to disk in the background.
        sharedPreferences.edit().putBoolean("UtilitiesFirstStart", firstStart).apply()
    }

    fun isFirstStart(): Boolean = sharedPreferences.getBoolean("UtilitiesFirstStart", true)

    fun setShowSplashscreen(showSplashscreen: Boolean) {
        sharedPreferences.edit().putBoolean("UtilitiesShowSplashscreen", showSplashscreen).apply()
    }

    fun isShowSplashscreen(): Boolean = sharedPreferences.getBoolean("UtilitiesShowSplashscreen", true)

    /**
     * Passing null to putString removes the stored token.
     */
    fun setPushToken(pushToken: String?) {
        sharedPreferences.edit().putString("UtilitiesPushToken", pushToken).apply()
    }

}
