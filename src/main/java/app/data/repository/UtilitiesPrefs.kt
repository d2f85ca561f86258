package app.data.repository

import android.content.SharedPreferences

class UtilitiesPrefs {
    /**
     * Must be assigned before either setter runs, otherwise access throws.
     */
    lateinit var sharedPreferences: SharedPreferences

    fun setFirstStart(firstStart: Boolean) {
        sharedPreferences.edit().putBoolean("UtilitiesFirstStart", firstStart).apply()
    }

    fun setPushToken(pushToken: String?) {
        // A null token removes the key rather than storing a value.
        sharedPreferences.edit().putString("UtilitiesPushToken", pushToken).apply()
    }

}
