package com.quatetra.core

import android.content.Context
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start the saved lists' and job alerts' tests share: not a first start, so the app opens the
 * dashboard, against the stub server the test points `quatetra.api.url` at.
 */
object ListsTestApp {
    val app: JobApplication get() = ApplicationProvider.getApplicationContext()

    fun launchToDashboard(): ActivityScenario<MainActivity> {
        app.getSharedPreferences("Quatetra", Context.MODE_PRIVATE).edit().putBoolean("UtilitiesFirstStart", false).commit()
        val scenario = ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        idle()
        return scenario
    }

    /** Runs the main looper, giving work on other threads (the lists' diffs) time to post back twice. */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        repeat(2) {
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** Lets the main looper run until [done] holds (work that waits for the stub server), for at most 10 s. */
    fun idleUntil(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return done()
    }

    fun MainActivity.navHostChildren(): List<Fragment> =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
}
