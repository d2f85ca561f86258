package com.quatetra.core

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.offers.ui.OfferAdapter
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubserver.JobSearchStubServer
import java.time.Duration

/**
 * The trackers as the user moves through the app: the screen events MainNavListener sends to Firebase Analytics
 * (its stand-in logs them under "FirebaseAnalytics"), the internal tracker's session, event and offer posts to
 * the server, and nothing at all while tracking is off.
 */
@RunWith(RobolectricTestRunner::class)
class TrackerTest {
    private lateinit var server: JobSearchStubServer
    private val app get() = ApplicationProvider.getApplicationContext<JobApplication>()

    private val init = "callback/auth/context/init/v1.0"
    private val notify = "callback/auth/context/notify/v1.0"
    private val offer = "callback/auth/adv/init/v1.0"

    @Before
    fun startServer() {
        server = JobSearchStubServer.start(0)
        System.setProperty("quatetra.api.url", server.baseUrl())
        // not a first start: the dashboard is the start destination
        app.getSharedPreferences("Quatetra", 0).edit().putBoolean("UtilitiesFirstStart", false).commit()
    }

    @After
    fun stopServer() {
        Windows.closeAll()
        server.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun screenEvents() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.substringBefore(' ') }

    /**
     * Starts the app on the dashboard, opens the first offer of its slider and goes back, then visits every
     * tab of the bottom navigation.
     */
    private fun startAndMove(afterStart: () -> Unit = {}) {
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            scenario.onActivity { activity ->
                afterStart()
                val slider = activity.findViewById<RecyclerView>(R.id.rv_offers_slider)
                waitFor { slider.findViewHolderForAdapterPosition(0) != null }
                (slider.findViewHolderForAdapterPosition(0) as OfferAdapter.OfferViewHolder).binding.container.performClick()
                waitFor { activity.navController.currentDestination?.id == R.id.fragment_offer_details }
                assertEquals(R.id.fragment_offer_details, activity.navController.currentDestination?.id)
                shadowOf(Looper.getMainLooper()).idle()
                activity.onBackPressed()
                shadowOf(Looper.getMainLooper()).idle()
                assertEquals(R.id.fragment_dashboard, activity.navController.currentDestination?.id)
                assertTrue(activity.findViewById<View>(R.id.bottom_navigation).isShown)
                for (tab in listOf(R.id.fragment_favorites, R.id.navJobAlert, R.id.fragment_profile, R.id.fragment_dashboard)) {
                    activity.findViewById<View>(tab).performClick()
                    shadowOf(Looper.getMainLooper()).idle()
                    assertEquals(tab, activity.navController.currentDestination?.id)
                }
            }
        }
    }

    @Test
    fun movingThroughTheAppLogsScreenEventsAndPostsTheTrackerEvents() {
        startAndMove { waitFor { server.trackerPosts(init).isNotEmpty() } }
        waitFor { server.trackerPosts(offer).isNotEmpty() }

        assertEquals(listOf("Open_Discover", "Discover_Open_Offer_Slider", "Open_Discover",
            "Open_Favs", "Open_Jobalert", "Open_Userprofile", "Open_Discover"), screenEvents())

        // one session, opened at the start; the slider click and the offer shown are posted in it. Each post
        // carries the session id first: the use cases call that argument userId, the offer post's field is borderKey
        val session = JSONObject(server.trackerPosts(init).single())
        val sessionId = session.getString("userId")
        assertTrue(sessionId, sessionId.matches(Regex("\\d{13}\\.[A-Za-z0-9]{5}")))
        assertEquals("YOUR_TRACKER_APP_ID", session.getString("sessionId"))
        assertEquals(32, session.getString("tracker").length)
        // the installation token arrives before the session is opened
        assertEquals(32, session.getString("source").length)

        val click = JSONObject(server.trackerPosts(notify).single())
        assertEquals(sessionId, click.getString("userId"))
        assertEquals("app-android-detailview-dashboard", click.getString("targetUrl"))

        val shown = JSONObject(server.trackerPosts(offer).single())
        assertEquals(sessionId, shown.getString("borderKey"))
        assertEquals(session.getString("tracker"), shown.getString("ctoken"))
        assertEquals(session.getString("source"), shown.getString("gtoken"))
        assertTrue(shown.getString("href"), shown.getString("href").startsWith(server.baseUrl() + "job/"))
    }

    @Test
    fun nothingIsSentWhileTrackingIsOff() {
        app.getSharedPreferences("Quatetra", 0).edit().putBoolean("AnalyticsIsTracking", false).commit()

        startAndMove()
        Thread.sleep(200)

        assertEquals(emptyList<String>(), screenEvents())
        assertEquals(emptyMap<String, List<String>>(), server.trackerPosts())
    }

    @Test
    fun aSessionTheServerRefusedPostsNoEvents() {
        server.failNext(init, 500)

        startAndMove { waitFor { server.requests().any { it.startsWith("POST /$init") } } }
        Thread.sleep(200)

        // the screen events go on; the internal tracker stays silent
        assertEquals(7, screenEvents().size)
        assertEquals(emptyMap<String, List<String>>(), server.trackerPosts())
    }
}
