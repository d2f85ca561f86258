package com.quatetra.core.offers

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quatetra.core.JobApplication
import com.quatetra.core.ListsTestApp
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The offers screens' test steps: the app started to its dashboard, a search opened as the dashboard opens it. */
object OffersScreens {
    val app: JobApplication get() = ApplicationProvider.getApplicationContext()

    /** Starts the app from its launcher intent past the first start, with a push token for the device's registration. */
    fun startAtDashboard(): ActivityScenario<MainActivity> {
        app.getSharedPreferences("Quatetra", Context.MODE_PRIVATE).edit()
            .putBoolean("UtilitiesFirstStart", false)
            .putString("UtilitiesPushToken", "push-token-1")
            .commit()
        val scenario = ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        idle()
        scenario.onActivity { assertEquals(R.id.fragment_dashboard, it.navController.currentDestination?.id) }
        return scenario
    }

    /** The dashboard's move to the cards with a search's arguments (DashboardFragment's SearchResult). */
    fun ActivityScenario<MainActivity>.openCards(jobTitle: String, locationName: String? = null, distance: Int = 0) {
        onActivity {
            it.navController.navigate(R.id.action_dashboard_to_offers_cards, bundleOf(
                "searchId" to 0L, "jobId" to null, "jobTitle" to jobTitle, "locationName" to locationName,
                "locationId" to null, "locationDistance" to distance, "skillsIds" to null, "jobTypes" to null))
        }
        idle()
    }

    /** Runs the main looper until the condition holds (the app talks to the stub server off the main thread). */
    fun ActivityScenario<MainActivity>.waitFor(condition: (MainActivity) -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        var met = false
        while (!met && System.currentTimeMillis() < deadline) {
            onActivity { met = condition(it) }
            if (!met) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
        }
        check(met) { "condition not met in time" }
        idle()
    }

    fun idle() = ListsTestApp.idle()

    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> MainActivity.screen(): T =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as T

    /** Taps the item of the shown screen's toolbar menu. */
    fun MainActivity.clickToolbarItem(itemId: Int) {
        val toolbar = screen<Fragment>().requireView().findViewById<Toolbar>(R.id.toolbar)
        check(toolbar.menu.performIdentifierAction(itemId, 0)) { "no toolbar item ${resources.getResourceEntryName(itemId)}" }
    }

    val MainActivity.destination: Int? get() = navController.currentDestination?.id

    /** A finger put on the middle of the view, moved by (dx, dy) and lifted. */
    fun drag(view: View, dx: Float, dy: Float) {
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..5) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
    }
}
