/*
 * Rebuilds the offers card screen's navigation arguments from a Bundle. Only searchId and
 * locationDistance are optional and fall back to zero. Each of the other six keys must be present,
 * or fromBundle throws IllegalArgumentException naming that key. A present key may still hold
 * null, and that null is kept.
 */
package app.offers.cards

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * jobTypes is an Array, so the generated equals and hashCode compare it by reference rather than
 * by its contents.
 */
data class OffersCardsFragmentArgs(
		val searchId : Long,
		val jobId : String?,
		val jobTitle : String?,
		val locationName : String?,
		val locationId : String?,
		val locationDistance : Int,
		val skillsIds : String?,
		val jobTypes : Array<String>?
) : NavArgs {
	companion object {
		@JvmStatic
		fun fromBundle(bundle : Bundle) : OffersCardsFragmentArgs {
			// The bundle's class loader is set to this class's loader before any value is read
			// from it.
			bundle.classLoader = OffersCardsFragmentArgs::class.java.classLoader
			// For example, a bundle with every required key but no searchId gives searchId 0L. A
			// bundle that lacks only jobTitle throws before the object is built.
			return OffersCardsFragmentArgs(
					searchId = if (bundle.containsKey("searchId")) bundle.getLong("searchId") else 0L,
					jobId    = if (bundle.containsKey("jobId")) bundle.getString("jobId") else  throw IllegalArgumentException("Required argument \"jobId\" is missing and does not have an android:defaultValue"),
					jobTitle = if (bundle.containsKey("jobTitle")) bundle.getString("jobTitle") else  throw IllegalArgumentException("Required argument \"jobTitle\" is missing and does not have an android:defaultValue"),
					locationName = if (bundle.containsKey("locationName")) bundle.getString("locationName") else throw IllegalArgumentException("Required argument \"locationName\" is missing and does not have an android:defaultValue"),
					locationId = if (bundle.containsKey("locationId")) bundle.getString("locationId") else throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue"),
					locationDistance = if (bundle.containsKey("locationDistance")) bundle.getInt("locationDistance") else 0,
					skillsIds = if (bundle.containsKey("skillsIds")) bundle.getString("skillsIds") else throw IllegalArgumentException("Required argument \"skillsIds\" is missing and does not have an android:defaultValue"),
					jobTypes = if (bundle.containsKey("jobTypes")) bundle.getStringArray("jobTypes") else throw IllegalArgumentException("Required argument \"jobTypes\" is missing and does not have an android:defaultValue")
			)
		}
	}
}
