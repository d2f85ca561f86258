/*
 * Runs the app under Robolectric against a JobSearchStubServer started fresh for each test, and
 * flips the tracking switch found under profile, settings, tracking. It checks two trackers at
 * once: the log lines written under the tag "TRKR", read through tracked(), and the notify posts
 * the server recorded, read through notified(). The test takes a count of logged events right
 * after switching tracking off. It then compares that count after opening a slider offer, and
 * again after switching tracking back on. This way only events raised while tracking is on can
 * pass the checks. Each test starts its own server and stops it after closing all windows.
 */
package com.quatetra.core.profile

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.quatetra.core.Windows
import com.quatetra.core.profile.ProfileScreens.app
import com.quatetra.core.profile.ProfileScreens.back
import com.quatetra.core.profile.ProfileScreens.click
import com.quatetra.core.profile.ProfileScreens.openProfile
import com.quatetra.core.profile.ProfileScreens.screen
import com.quatetra.core.profile.ProfileScreens.waitFor
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import stubserver.JobSearchStubServer

/**
 * The tracking switch (profile, settings, tracking): off, neither the analytics tracker nor the
 * internal tracker at the server receives events; on again, both do.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    private lateinit var server: JobSearchStubServer

    @Before
    fun startServer() {
        // Port 0 lets the server take any free port, and baseUrl() then reports the address it
        // actually got.
        server = JobSearchStubServer.start(0)
        // The property is set before the test launches any screen, so the app's requests go to
        // this server.
        System.setProperty("quatetra.api.url", server.baseUrl())
    }

    @After
    fun stopServer() {
        // Windows are closed before the server stops, so no screen left open by the test outlives
        // its server.
        Windows.closeAll()
        server.stop()
    }

    /** What the analytics tracker logged. */
    private fun tracked() = ShadowLog.getLogsForTag("TRKR").map { it.msg.removePrefix("Tracking. ") }

    /**
     * Each entry is one recorded post to the notify path, so size() counts posts and contains()
     * checks a post's content.
     */
    private fun notified() = server.trackerPosts("callback/auth/context/notify/v1.0")

    /**
     * Goes profile, settings, tracking, asserts the switch is in the opposite state, clicks it and
     * lets the looper run. It then reads the stored flag, so calling it with the state already set
     * fails at once.
     */
    private fun MainActivity.switchTracking(on: Boolean) {
        click(R.id.fragment_profile)
        click(R.id.profile_item_settings)
        click(R.id.settings_item_tracking)
        val switch = findViewById<CompoundButton>(R.id.tracking_switch)!!
        assertEquals(!on, switch.isChecked)
        switch.performClick()
        ProfileScreens.idle()
        // The default given to getBoolean is !on, so a missing key fails the check instead of
        // passing by default.
        assertEquals(on, app.getSharedPreferences("Quatetra", 0).getBoolean("AnalyticsIsTracking", !on))
    }

    /** Opens the first offer of the dashboard's slider, then goes back to the dashboard. */
    private fun MainActivity.openSliderOffer() {
        click(R.id.fragment_dashboard)
        val slider = findViewById<RecyclerView>(R.id.rv_offers_slider)!!
        // getChildAt(0) below needs a bound row; the slider is filled from the server's answer, so
        // the test polls for it.
        waitFor { slider.childCount > 0 }
        slider.getChildAt(0)!!.findViewById<View>(R.id.ripple)!!.performClick()
        ProfileScreens.idle()
        assertEquals(R.id.fragment_offer_details, screen)
        back()
    }

    @Test
    fun trackingOffStopsEventsAndOnResumesThem() {
        openProfile().use { scenario ->
            scenario.onActivity { activity ->
                // on by default: the internal tracker opened its session at the start
                waitFor { server.trackerPosts("callback/auth/context/init/v1.0").isNotEmpty() }
                assertTrue(tracked().contains("Open_Userprofile"))

                activity.switchTracking(false)
                // Snapshot taken right after switching off, so later growth can only come from
                // events raised after this point.
                val trackedBefore = tracked().size
                activity.openSliderOffer()
                // An unchanged count shows the slider offer opened while tracking was off logged
                // nothing.
                assertEquals(trackedBefore, tracked().size)

                activity.switchTracking(true)
                activity.openSliderOffer()
                // drop(trackedBefore) skips everything logged before switching off, leaving only
                // what the second slider open produced.
                assertTrue(tracked().drop(trackedBefore).containsAll(listOf("Open_Discover", "Discover_Open_Offer_Slider")))
                waitFor { notified().isNotEmpty() }
                // the offer opened while tracking was off sent nothing
                assertEquals(1, notified().size)
                assertTrue(notified()[0].contains("app-android-detailview-dashboard"))
                // The adv init path may have been posted once at most, across both offer opens.
                assertFalse(server.trackerPosts("callback/auth/adv/init/v1.0").size > 1)
            }
        }
    }
}
