package com.quatetra.core

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.JobSearchStubServer

/**
 * The app starts as Android starts it: the manifest's Application, then its launcher activity.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var server: JobSearchStubServer

    @Before
    fun startServer() {
        server = JobSearchStubServer.start(0)
        System.setProperty("quatetra.api.url", server.baseUrl())
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun firstStartOpensTheOnboarding() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue(app is JobApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)

        ActivityScenario.launch<MainActivity>(launch).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity { activity ->
                assertEquals(R.id.fragment_splashscreen, activity.navController.currentDestination?.id)
                assertTrue(activity.findViewById<android.view.View>(R.id.edit_job_title).isShown)
            }
        }
    }
}
