/*
 * Rebuilds the job alert edit screen's arguments from a navigation Bundle. fromBundle reads each
 * key in turn and handles a missing key in one of three ways. A missing tag becomes null, and a
 * missing locationDistance falls back to 0. Any other missing key throws an
 * IllegalArgumentException, and a present key can still hold null for the string and array fields.
 */
package app.zenbevex.edit

import android.os.Bundle
import androidx.navigation.NavArgs

data class JobAlertEditFragmentArgs(
    val tag: String?,
    val jobId: String?,
    val jobTitle: String?,
    val locationName: String?,
    val locationId:String?,
    val locationDistance: Int,
    val isJobTypeFilter: Boolean,
    val jobTypes: Array<String>?,
    val isReadOnly: Boolean,
    val isModeEdit: Boolean
):NavArgs      {
    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): JobAlertEditFragmentArgs {
            // Sets the loader that the bundle uses when it unparcels values, before the first
            // read.
            bundle.setClassLoader(JobAlertEditFragmentArgs::class.java.classLoader)

            val tag: String?
            if (bundle.containsKey("tag")) {
                tag = bundle.getString("tag")
            } else {
                tag = null
            }

            // containsKey only checks that the key is present, so a key stored with a null value
            // passes and jobId stays null.
            val jobId: String?
            if (bundle.containsKey("jobId")) {
                jobId = bundle.getString("jobId")
            } else {
                throw IllegalArgumentException("Required argument \"jobId\" is missing and does not have an android:defaultValue")
            }

            val jobTitle: String?
            if (bundle.containsKey("jobTitle")) {
                jobTitle = bundle.getString("jobTitle")
            } else {
                throw IllegalArgumentException("Required argument \"jobTitle\" is missing and does not have an android:defaultValue")
            }

            val locationName: String?
            if (bundle.containsKey("locationName")) {
                locationName = bundle.getString("locationName")
            } else {
                throw IllegalArgumentException("Required argument \"locationName\" is missing and does not have an android:defaultValue")
            }

            val locationId: String?
            if (bundle.containsKey("locationId")) {
                locationId = bundle.getString("locationId")
            } else {
                throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
            }



            val locationDistance: Int
            if (bundle.containsKey("locationDistance")) {
                // getInt would itself return 0 for a missing key, and the explicit branch keeps
                // that default visible.
                locationDistance = bundle.getInt("locationDistance")
            } else {
                locationDistance = 0
            }


            val isJobTypeFilter: Boolean
            if (bundle.containsKey("isJobTypeFilter")) {
                isJobTypeFilter = bundle.getBoolean("isJobTypeFilter")
            } else {
                throw IllegalArgumentException("Required argument \"isJobTypeFilter\" is missing and does not have an android:defaultValue")
            }

            // getStringArray returns null if the stored value is not a String array, so jobTypes
            // can be null even when the key exists.
            val jobTypes: Array<String>?
            if (bundle.containsKey("jobTypes")) {
                jobTypes = bundle.getStringArray("jobTypes")
            } else {
                throw IllegalArgumentException("Required argument \"jobTypes\" is missing and does not have an android:defaultValue")
            }

            val isReadOnly: Boolean
            if (bundle.containsKey("isReadOnly")) {
                isReadOnly = bundle.getBoolean("isReadOnly")
            } else {
                throw IllegalArgumentException("Required argument \"isReadOnly\" is missing and does not have an android:defaultValue")
            }


            val isModeEdit: Boolean

            if (bundle.containsKey("isModeEdit")) {
                isModeEdit = bundle.getBoolean("isModeEdit")
            } else {
                throw IllegalArgumentException("Required argument \"isModeEdit\" is missing and does not have an android:defaultValue")
            }

            // The values are passed by position in constructor order, so adding or reordering a
            // field means changing this call too.
            return JobAlertEditFragmentArgs(tag, jobId, jobTitle, locationName,locationId, locationDistance, isJobTypeFilter, jobTypes, isReadOnly,isModeEdit)
        }
    }
}
