package com.quatetra.core.profile

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.quatetra.core.JobApplication
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The profile's and settings' tests start the app as a user who has been through the onboarding: the
 * launcher opens the dashboard, the bottom navigation leads to the profile.
 */
internal object ProfileScreens {

    val app: JobApplication get() = ApplicationProvider.getApplicationContext()

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until the condition holds (work off the main thread: server, files), at most 10 s. */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
    }

    /** Launches the app past its first start and opens the profile from the bottom navigation. */
    fun openProfile(): ActivityScenario<MainActivity> {
        app.getSharedPreferences("Quatetra", 0).edit().putBoolean("UtilitiesFirstStart", false).commit()
        // a user touches the screen: no view takes focus on its own as views come and go
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val scenario = ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        idle()
        scenario.onActivity { it.click(R.id.fragment_profile) }
        return scenario
    }

    fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    fun MainActivity.back() {
        onBackPressedDispatcher.onBackPressed()
        idle()
    }

    val MainActivity.screen: Int get() = navController.currentDestination!!.id

    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> MainActivity.shown(): F =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as F

    fun MainActivity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** The message of the snackbar shown last, or null. */
    fun MainActivity.snackbar(): String? {
        fun find(view: View): TextView? = when {
            view.id == R.id.snackbar_text -> view as TextView
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(window.decorView)?.text?.toString()
    }
}
