package com.quatetra.core

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.quatetra.core.services.MessagingService
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubserver.JobSearchStubServer
import java.time.Duration

/**
 * Push messages, handed to MessagingService as Android hands them (firebase-messaging's FcmBroadcastProcessor
 * binds to the service): a new token is stored and the device registered with it when the app next needs its
 * user id; a message about new offers posts a notification that opens the job alerts.
 */
@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    private lateinit var server: JobSearchStubServer
    private val app get() = ApplicationProvider.getApplicationContext<JobApplication>()
    private val prefs get() = app.getSharedPreferences("Quatetra", Context.MODE_PRIVATE)

    @Before
    fun startServerAndService() {
        server = JobSearchStubServer.start(0)
        System.setProperty("quatetra.api.url", server.baseUrl())
        // not a first start: the dashboard is the start destination
        prefs.edit().putBoolean("UtilitiesFirstStart", false).commit()
        // the host's part: the service the FCM intents are bound to
        FcmBroadcastProcessor.reset()
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MessagingService::class.java), service.onBind(Intent("com.google.firebase.MESSAGING_EVENT")))
    }

    @After
    fun stopServer() {
        Windows.closeAll()
        server.stop()
    }

    private fun deliver(intent: Intent) {
        FcmBroadcastProcessor(app).process(intent)
    }

    private fun message(vararg data: Pair<String, String>) = Intent("com.google.android.c2dm.intent.RECEIVE").apply {
        putExtra("google.message_id", "m-" + System.nanoTime())
        putExtra("from", "1234567890")
        data.forEach { (key, value) -> putExtra(key, value) }
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun launchAndOpenJobAlerts(intent: Intent, click: Boolean, check: (MainActivity) -> Unit) {
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            if (click) scenario.onActivity { it.findViewById<View>(R.id.navJobAlert).performClick() }
            var shown = false
            waitFor { scenario.onActivity { shown = it.findViewById<View>(R.id.job_alerts_empty_title)?.isShown == true }; shown }
            scenario.onActivity {
                assertEquals(R.id.navJobAlert, it.navController.currentDestination?.id)
                assertTrue("job alerts shown", shown)
                check(it)
            }
        }
    }

    @Test
    fun newTokenIsStoredAndRegistersTheDeviceWhenTheAppNextNeedsItsUserId() {
        prefs.edit().putString("PersonalUserId", "old-user").putString("UtilitiesPushToken", "token-1").commit()

        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2"))
        waitFor { prefs.getString("UtilitiesPushToken", null) == "token-2" }

        assertEquals("token-2", prefs.getString("UtilitiesPushToken", null))
        // the old user id belongs to the old token: forgotten, so the next look-up registers again
        assertEquals("", prefs.getString("PersonalUserId", null))

        // the job alerts need the user id: the device is registered at the server with the new token
        launchAndOpenJobAlerts(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, click = true) {}
        val registrations = server.requests().filter { it.startsWith("GET /mobile/register") }
        assertEquals(1, registrations.size)
        assertTrue(registrations[0], registrations[0].contains("jw_registration_token=token-2"))
        assertTrue(registrations[0], registrations[0].contains("jw_device_type=ANDROID"))
        val userId = prefs.getString("PersonalUserId", "")!!
        assertTrue(userId.isNotEmpty())
        assertNotEquals("old-user", userId)
    }

    @Test
    fun newOffersMessagePostsTheNotificationThatOpensTheJobAlerts() {
        prefs.edit().putString("UtilitiesPushToken", "token-1").commit()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        // a message without a count of new offers shows nothing; the next one with a count is shown
        deliver(message("countOfNewAds" to "some"))
        deliver(message("countOfNewAds" to "3"))
        waitFor { notifications.allNotifications.isNotEmpty() }

        assertEquals(1, notifications.allNotifications.size)
        val notification = notifications.allNotifications[0]
        assertEquals(app.getString(R.string.notification_title), shadowOf(notification).contentTitle)
        assertEquals(app.resources.getQuantityString(R.plurals.notification_message_format, 3, 3),
            shadowOf(notification).contentText)
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("JOB_ALARM", false))

        // the user taps it: the app opens the job alerts itself, which is no screen event of the user's
        ShadowLog.clear()
        launchAndOpenJobAlerts(intent, click = false) {
            assertFalse(it.intent.hasExtra("JOB_ALARM"))
        }
        val events = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.substringBefore(' ') }
        assertEquals(listOf("Open_Discover"), events)
    }
}
