/*
 * Keeps the user's personal details, each under its own key, in a SharedPreferences instance that
 * must be assigned before any property or setUserId is used. Each setter writes one key inside an
 * edit block, and the string getters fall back to an empty string when a key is missing.
 */
package app.data.repository

import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.Date

class PersonalDataPrefs {

    /**
     * Assigned after construction; reading or writing any property before this is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences

    fun setUserId(value: String) {
        sharedPreferences.edit {
            putString("PersonalUserId", value)
        }
    }

    var userName: String
        get() = sharedPreferences.getString("PersonalName", "") ?: ""
        set(value) {
            sharedPreferences.edit {
                putString("PersonalName", value)
            }
        }

    /**
     * A missing key and a stored 0 both read back as null, so an epoch timestamp of exactly zero
     * cannot be told apart from no birthday.
     */
    val birthday: Date?
        get() {
            val savedDate = sharedPreferences.getLong("PersonalBirthday", 0)

            return if (savedDate == 0L) {
                null
            } else {
                Date(savedDate)
            }
        }

    var addressStreet: String
        get() = sharedPreferences.getString("PersonalAddress", "") ?: ""
        set(value) {
            sharedPreferences.edit {
                putString("PersonalAddress", value)
            }
        }

    var addressCity: String
        get() = sharedPreferences.getString("PersonalCity", "") ?: ""
        set(value) {
            sharedPreferences.edit {
                putString("PersonalCity", value)
            }
        }

    var email: String
        get() = sharedPreferences.getString("PersonalEmail", "") ?: ""
        set(value) {
            sharedPreferences.edit {
                putString("PersonalEmail", value)
            }
        }

    var phone: String
        get() = sharedPreferences.getString("PersonalPhone", "") ?: ""
        set(value) {
            sharedPreferences.edit {
                putString("PersonalPhone", value)
            }
        }
}
