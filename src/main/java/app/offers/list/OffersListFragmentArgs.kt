/*
 * Navigation arguments for the offers list screen, rebuilt from a Bundle by fromBundle.
 */
package app.offers.list

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * jobTypes is an Array, so the generated equals compares it by reference, not by content.
 */
data class OffersListFragmentArgs(
    val searchId: Long,
    val jobId: String?,
    val jobTitle: String?,
    val locationName: String?,
    val locationId: String?,
    val locationDistance: Int,
    val skillsIds: String?,
    val jobTypes: Array<String>?,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OffersListFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.setClassLoader(OffersListFragmentArgs::class.java.classLoader)
            // searchId is optional: a missing key yields 0, so a bundle without searchId gives
            // searchId = 0L.
            val __searchId: Long = if (bundle.containsKey("searchId")) {
                bundle.getLong("searchId")
            } else {
                0L
            }
            // The nullable string arguments are required keys: a missing key throws
            // IllegalArgumentException, but a key present with a null value yields null.
            val __jobId: String?
            if (bundle.containsKey("jobId")) {
                __jobId = bundle.getString("jobId")
            } else {
                throw IllegalArgumentException("Required argument \"jobId\" is missing and does not have an android:defaultValue")
            }
            val __jobTitle: String?
            if (bundle.containsKey("jobTitle")) {
                __jobTitle = bundle.getString("jobTitle")
            } else {
                throw IllegalArgumentException("Required argument \"jobTitle\" is missing and does not have an android:defaultValue")
            }
            val __locationName: String?
            if (bundle.containsKey("locationName")) {
                __locationName = bundle.getString("locationName")
            } else {
                throw IllegalArgumentException("Required argument \"locationName\" is missing and does not have an android:defaultValue")
            }
            val __locationId: String?
            if (bundle.containsKey("locationId")) {
                __locationId = bundle.getString("locationId")
            } else {
                throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
            }
            // Like searchId, an absent locationDistance becomes 0 rather than an error.
            val __locationDistance: Int = if (bundle.containsKey("locationDistance")) {
                bundle.getInt("locationDistance")
            } else {
                0
            }
            val __skillsIds: String?
            if (bundle.containsKey("skillsIds")) {
                __skillsIds = bundle.getString("skillsIds")
            } else {
                throw IllegalArgumentException("Required argument \"skillsIds\" is missing and does not have an android:defaultValue")
            }
            // getStringArray returns the stored array or null, but the key itself must still
            // exist.
            val __jobTypes: Array<String>?
            if (bundle.containsKey("jobTypes")) {
                __jobTypes = bundle.getStringArray("jobTypes")
            } else {
                throw IllegalArgumentException("Required argument \"jobTypes\" is missing and does not have an android:defaultValue")
            }
            // Positional call: the arguments must follow the constructor's declaration order.
            return OffersListFragmentArgs(__searchId, __jobId, __jobTitle, __locationName, __locationId, __locationDistance, __skillsIds, __jobTypes)
        }
    }
}
