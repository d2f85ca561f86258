/*
 * Waits for navigation to reach one destination id, then unregisters itself and runs the callback
 * once.
 */
package app.util

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination

class OneShotDestinationListener(private val destinationId: Int,
                                 private val onDestinationReached: () -> Unit
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        if (destination.id == destinationId) {
            // Removal comes before the callback, so navigation started inside it cannot re-enter
            // this listener.
            controller.removeOnDestinationChangedListener(this)
            onDestinationReached()
        }
    }

}
