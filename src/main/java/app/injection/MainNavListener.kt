/*
 * Logs an analytics event when the navigation destination changes, looking the event up by
 * destination id in the activity's view model. A set skip flag suppresses one change instead.
 */
package app.injection

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.quatetra.core.ui.MainActivity

class MainNavListener(private val activity: MainActivity, controller: NavController) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val viewModel = activity.viewModel
        // A pending skip swallows exactly one destination change
        if (viewModel.skipNextScreenEvent) {
            viewModel.skipNextScreenEvent = false
        } else {
            // Destinations with no entry in screenEvents log nothing.
            viewModel.screenEvents[destination.id]?.let { viewModel.analytics.logEvent(it) }
        }
    }
}
