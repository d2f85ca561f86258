/*
 * Reads the apply screen's navigation arguments out of a Bundle into a data class. fromBundle
 * checks each key in turn and throws IllegalArgumentException at the first missing one, so all
 * three keys must be present. jobTitle and companyName may hold null values, but email must be
 * non-null.
 */
package app.injection.apply

import android.os.Bundle
import androidx.navigation.NavArgs

data class ApplyFragmentArgs(
        val jobTitle: String?,
        val companyName: String?,
        val email: String
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ApplyFragmentArgs {
            // Sets the class loader before any read so the Bundle can unparcel its contents.
            bundle.classLoader = ApplyFragmentArgs::class.java.classLoader

            val jobTitle: String?
            if (bundle.containsKey("jobTitle")) {
                jobTitle = bundle.getString("jobTitle")
            } else {
                throw IllegalArgumentException("Required argument \"jobTitle\" is missing and does not have an android:defaultValue")
            }

            val companyName: String?
            if (bundle.containsKey("companyName")) {
                companyName = bundle.getString("companyName")
            } else {
                throw IllegalArgumentException("Required argument \"companyName\" is missing and does not have an android:defaultValue")
            }

            val email: String
            if (bundle.containsKey("email")) {
                // A key that is present but holds a null value also fails here.
                email = bundle.getString("email") ?: throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }

            return ApplyFragmentArgs(jobTitle, companyName, email)
        }
    }
}
