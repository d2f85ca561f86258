package com.quatetra.core.ui

import androidx.lifecycle.ViewModel
import app.analytics.InternalTracker
import app.analytics.Tracker
import app.data.repository.PrefsHolder
import app.data.repository.UtilitiesPrefs
import de.quatetra.app.R

/**
 * MainActivity's state: the start-up preferences, the trackers and the screen events that
 * MainNavListener logs. The lateinit fields are set by the Hilt component.
 */
class MainViewModel : ViewModel() {

    lateinit var utilitiesPrefs: UtilitiesPrefs
    lateinit var prefsHolder: PrefsHolder
    lateinit var analytics: Tracker
    lateinit var internalTracker: InternalTracker

    /**
     * Set when the activity itself moves to a destination (not the user), so that change is not
     * logged as a screen event.
     */
    var skipNextScreenEvent = false

    /**
     * The event logged when the user opens one of the bottom navigation's destinations.
     */
    val screenEvents: Map<Int, String> = mapOf(
        R.id.fragment_dashboard to "Open_Discover",
        R.id.fragment_favorites to "Open_Favs",
        R.id.navJobAlert to "Open_Jobalert",
        R.id.fragment_profile to "Open_Userprofile",
    )
}
