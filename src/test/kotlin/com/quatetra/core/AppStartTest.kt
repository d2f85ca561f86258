/*
 * Launches the app as the launcher would, resolving the launch intent from the manifest, on a
 * fixed 360x640dp xhdpi screen with native graphics. It checks that a first start shows the
 * onboarding step, with the job title field and no bottom navigation. Before each test a stub
 * server is started and its base URL is published in quatetra.api.url ahead of any launch. The
 * decor view is drawn into a PNG, then the test waits for the tracker's session post to reach the
 * server.
 */
package com.quatetra.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.JobSearchStubServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The app's start (README): as Android starts it, the manifest's Application, then its launcher activity,
 * against the stub server on this machine. Writes target/app-start.png and prints the screen shown.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    private lateinit var server: JobSearchStubServer

    @Before
    fun startServer() {
        server = JobSearchStubServer.start(0)
        // Set before anything is launched, so code that reads this property while the app starts
        // gets this server's URL.
        System.setProperty("quatetra.api.url", server.baseUrl())
    }

    @After
    fun stopServer() {
        Windows.closeAll()
        server.stop()
    }

    @Test
    fun startsFromTheManifestToTheOnboarding() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue(app is JobApplication)
        // The `!!` fails the test at once if the manifest declares no launcher activity for the
        // package.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)

        ActivityScenario.launch<MainActivity>(launch).use { scenario ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            scenario.onActivity { activity ->
                val destination = activity.navController.currentDestination!!
                val screen = activity.resources.getResourceEntryName(destination.id)
                // primaryNavigationFragment can be null, hence the safe calls in the printed line.
                val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                    .childFragmentManager.primaryNavigationFragment
                println("screen shown: $screen (${fragment?.javaClass?.name}), title: " +
                    activity.findViewById<android.widget.TextView>(R.id.splash_text_header)?.text)

                val root = activity.window.decorView
                // Sized from the laid-out decor view: 360dp wide at the xhdpi factor of 2 gives
                // 720 pixels.
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                // FileOutputStream cannot create a missing directory, so target is made first,
                // relative to the working directory.
                File("target").mkdirs()
                FileOutputStream("target/app-start.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("wrote target/app-start.png ${bitmap.width}x${bitmap.height}")

                assertEquals(R.id.fragment_splashscreen, destination.id)
                assertTrue(activity.findViewById<View>(R.id.edit_job_title).isShown)
                assertEquals(View.GONE, activity.findViewById<View>(R.id.bottom_navigation).visibility)
            }
            // the internal tracker opens its session at the server with the display size
            val deadline = System.currentTimeMillis() + 10_000
            // Polls for at most 10 s. Each round sleeps 50 ms of real time for work on other
            // threads, then advances the main looper by 100 ms so the callbacks that work posted
            // can run.
            while (server.trackerPosts("callback/auth/context/init/v1.0").isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
            println("tracker session: " + server.trackerPosts("callback/auth/context/init/v1.0"))
            // If the deadline passed with no post, the list is empty and this fails; a second
            // session post fails it as well.
            assertEquals(1, server.trackerPosts("callback/auth/context/init/v1.0").size)
        }
        assertTrue(File("target/app-start.png").length() > 0)
    }
}
