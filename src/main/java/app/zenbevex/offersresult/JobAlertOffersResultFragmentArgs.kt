/*
 * Navigation arguments for the job alert offers result screen, holding the search ID used to fetch
 * offers. fromBundle reads that ID from a Bundle and falls back to 0 when the key is absent.
 */
package app.zenbevex.offersresult

import android.os.Bundle
import androidx.navigation.NavArgs

data class JobAlertOffersResultFragmentArgs(
    // We receive the JOB ALERT SEARCH ID through the navigation arguments
    val searchId: Long = 0,
): NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle:Bundle):  JobAlertOffersResultFragmentArgs {
            bundle.setClassLoader(JobAlertOffersResultFragmentArgs::class.java.classLoader)
            var searchId : Long =0L
            if (bundle.containsKey("searchId")) {
                searchId = bundle.getLong("searchId")

            }
            return JobAlertOffersResultFragmentArgs(searchId)
        }
    }
}
