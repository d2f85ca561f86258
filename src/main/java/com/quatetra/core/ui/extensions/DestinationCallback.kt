package com.quatetra.core.ui.extensions

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment

/**
 * Runs callback once, as soon as the fragment's navigation controller is at the destination
 * destinationId (at once when it is there already), e.g. when a dialog opened from that screen
 * has been closed.
 */
fun Fragment.registerDestinationCallback(destinationId: Int, callback: () -> Unit) {
    NavHostFragment.findNavController(this).addOnDestinationChangedListener(
        object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(
                controller: NavController,
                destination: NavDestination,
                arguments: Bundle?
            ) {
                if (destination.id == destinationId) {
                    controller.removeOnDestinationChangedListener(this)
                    callback()
                }
            }
        }
    )
}
