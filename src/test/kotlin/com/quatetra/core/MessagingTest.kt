package com.quatetra.core

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.quatetra.core.services.MessagingService
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.JobSearchStubServer
import java.time.Duration

/**
 * Push messages: a new token is stored for the device's registration, a message about new offers posts a
 * notification that opens the job alerts.
 */
@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    private lateinit var server: JobSearchStubServer

    @Before
    fun startServer() {
        server = JobSearchStubServer.start(0)
        System.setProperty("quatetra.api.url", server.baseUrl())
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun newTokenIsStoredAndForgetsTheOldUserId() {
        val app = ApplicationProvider.getApplicationContext<JobApplication>()
        val prefs = app.getSharedPreferences("Quatetra", Context.MODE_PRIVATE)
        prefs.edit().putString("PersonalUserId", "old-user").commit()
        val service = Robolectric.buildService(MessagingService::class.java).create().get()

        service.onNewToken("token-2")

        assertEquals("token-2", prefs.getString("UtilitiesPushToken", null))
        assertEquals("", prefs.getString("PersonalUserId", null))
    }

    @Test
    fun newOffersMessageOpensTheJobAlerts() {
        val app = ApplicationProvider.getApplicationContext<JobApplication>()
        // not a first start: the dashboard is the start destination
        app.getSharedPreferences("Quatetra", Context.MODE_PRIVATE).edit().putBoolean("UtilitiesFirstStart", false).commit()
        val service = Robolectric.buildService(MessagingService::class.java).create().get()

        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("countOfNewAds", "3") }))

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, notifications.size)
        val notification = shadowOf(notifications[0])
        assertEquals(app.getString(R.string.notification_title), notification.contentTitle)
        assertTrue(notification.contentText.startsWith("3 "))
        val intent = shadowOf(notifications[0].contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("JOB_ALARM", false))

        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            scenario.onActivity { assertEquals(R.id.navJobAlert, it.navController.currentDestination?.id) }
        }
    }
}
