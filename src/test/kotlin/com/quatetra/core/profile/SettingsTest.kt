/*
 * Checks the settings screen reached from the profile. Feedback, share and the imprint's e-mail
 * open a chooser titled with the app name. Rate and the terms start a VIEW intent, or show "app
 * not found" while no installed app resolves it. Imprint, privacy and tracking are navigation
 * destinations left again with back. started reads Robolectric's queue of started activities,
 * chosen unwraps the chooser's inner intent, and installAppFor registers a resolving activity with
 * the shadow package manager, so the same entry can be clicked before and after an app exists. The
 * privacy test also drives the WebView's client and its back history.
 */
package com.quatetra.core.profile

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.quatetra.core.Windows
import com.quatetra.core.profile.ProfileScreens.app
import com.quatetra.core.profile.ProfileScreens.back
import com.quatetra.core.profile.ProfileScreens.click
import com.quatetra.core.profile.ProfileScreens.openProfile
import com.quatetra.core.profile.ProfileScreens.screen
import com.quatetra.core.profile.ProfileScreens.snackbar
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.JobSearchStubServer

/**
 * Settings from the profile: feedback, share and rate hand over to other apps; imprint, privacy and
 * tracking are screens of their own.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Started per test before the activity is launched, and stopped after Windows.closeAll in
     * stopServer.
     */
    private lateinit var server: JobSearchStubServer

    @Before
    fun startServer() {
        server = JobSearchStubServer.start(0)
        System.setProperty("quatetra.api.url", server.baseUrl())
    }

    @After
    fun stopServer() {
        Windows.closeAll()
        server.stop()
    }

    /**
     * Robolectric removes the intent it returns from the queue, so each call sees a given start
     * once, and null means nothing was started since the last call.
     */
    private fun MainActivity.started(): Intent? = shadowOf(this).nextStartedActivity

    /** The intent a chooser was opened for, checking the chooser's title. */
    private fun MainActivity.chosen(): Intent {
        // The outer intent must be a chooser titled app_name. Its EXTRA_INTENT is the intent
        // actually handed to the chosen app, read with the deprecated single-argument
        // getParcelableExtra.
        val chooser = started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(getString(R.string.app_name), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /** Makes an installed app answer the intent. */
    private fun installAppFor(intent: Intent) = shadowOf(app.packageManager).addResolveInfoForIntent(intent,
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "other.app.Viewer" } })

    /**
     * Every test enters settings from the profile and first asserts that the navigation reached
     * the settings destination.
     */
    private fun MainActivity.openSettings() {
        click(R.id.profile_item_settings)
        assertEquals(R.id.fragment_settings, screen)
    }

    @Test
    fun entriesSendTheirIntentsAndOpenTheirScreens() {
        openProfile().use { scenario ->
            scenario.onActivity { activity ->
                activity.openSettings()

                activity.click(R.id.settings_item_feedback)
                val feedback = activity.chosen()
                assertEquals(Intent.ACTION_SENDTO, feedback.action)
                assertEquals(Uri.parse("mailto:feedback@app-company.example"), feedback.data)
                // The subject is the format string filled with the app name, compared after
                // formatting.
                assertEquals(activity.getString(R.string.settings_feedback_subject_format, activity.getString(R.string.app_name)),
                    feedback.getStringExtra(Intent.EXTRA_SUBJECT))

                activity.click(R.id.settings_item_share_app)
                val share = activity.chosen()
                assertEquals(Intent.ACTION_SEND, share.action)
                assertEquals("text/plain", share.type)
                // The shared text is a store link built from the application id.
                assertEquals("https://play.google.com/store/apps/details?id=de.quatetra.app", share.getStringExtra(Intent.EXTRA_TEXT))

                // no store app: a message instead
                activity.click(R.id.settings_item_rate_app)
                // Without a resolving app nothing is started and the queue stays empty; the
                // snackbar shows the failure instead.
                assertNull(activity.started())
                assertEquals(activity.getString(R.string.general_error_app_not_found), activity.snackbar())
                val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=de.quatetra.app"))
                installAppFor(store)
                activity.click(R.id.settings_item_rate_app)
                val rate = activity.started()!!
                assertTrue(rate.filterEquals(store))
                assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK, rate.flags)

                // the screens, each left with back to the settings
                for ((entry, destination) in listOf(R.id.settings_item_imprint to R.id.fragment_imprint,
                    R.id.settings_item_privacy to R.id.fragment_privacy, R.id.settings_item_tracking to R.id.fragment_tracking)) {
                    activity.click(entry)
                    assertEquals(destination, activity.screen)
                    activity.back()
                    assertEquals(R.id.fragment_settings, activity.screen)
                }
                // language has no screen
                activity.click(R.id.settings_item_language)
                // The language entry must neither navigate nor start an activity.
                assertEquals(R.id.fragment_settings, activity.screen)
                assertNull(activity.started())

                // Two backs walk the whole stack: settings to profile, then profile to dashboard,
                // where the launch began.
                activity.back()
                assertEquals(R.id.fragment_profile, activity.screen)
                activity.back()
                assertEquals(R.id.fragment_dashboard, activity.screen)
            }
        }
    }

    @Test
    fun imprintWritesToTheContactOpensTheTermsAndThePrivacy() {
        openProfile().use { scenario ->
            scenario.onActivity { activity ->
                activity.openSettings()
                activity.click(R.id.settings_item_imprint)

                activity.click(R.id.imprint_action_email)
                val mail = activity.chosen()
                assertEquals(Intent.ACTION_SENDTO, mail.action)
                // The address is built from the same string resource that the imprint screen
                // shows.
                assertEquals(Uri.parse("mailto:" + activity.getString(R.string.imprint_info_email)), mail.data)

                // the terms are a PDF: without an app to show it, a message
                activity.click(R.id.imprint_action_conditions)
                assertNull(activity.started())
                assertEquals(activity.getString(R.string.general_error_app_not_found), activity.snackbar())
                val terms = Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.jobportal.example/export/sites/jobportal.example/Ressourcen/Pdf/Stellenanzeigen/agb.pdf"))
                installAppFor(terms)
                // Now that an app resolves the exact PDF URL, the click starts it instead of
                // showing the message.
                activity.click(R.id.imprint_action_conditions)
                assertTrue(activity.started()!!.filterEquals(terms))

                activity.click(R.id.imprint_action_privacy)
                // The privacy link inside the imprint opens the same destination as the settings
                // entry. The two backs show that it is stacked on top of the imprint.
                assertEquals(R.id.fragment_privacy, activity.screen)
                activity.back()
                assertEquals(R.id.fragment_imprint, activity.screen)
                activity.back()
                assertEquals(R.id.fragment_settings, activity.screen)
            }
        }
    }

    @Test
    fun privacyShowsThePageAndHandsMailLinksToAMailApp() {
        openProfile().use { scenario ->
            scenario.onActivity { activity ->
                activity.openSettings()
                activity.click(R.id.settings_item_privacy)
                val web = activity.findViewById<WebView>(R.id.privacy_webview)!!
                // The shadow records the URL the screen loaded when it opened.
                assertEquals("https://www.app-company.example/Datenschutz/app.html", shadowOf(web).lastLoadedUrl)

                // A hand-made request implementing every member of the interface, so it can be
                // passed straight to the client.
                val link = object : WebResourceRequest {
                    override fun getUrl() = Uri.parse("mailto:datenschutz@app-company.example")
                    override fun isForMainFrame() = true
                    override fun isRedirect() = false
                    override fun hasGesture() = true
                    override fun getMethod() = "GET"
                    override fun getRequestHeaders() = emptyMap<String, String>()
                }
                // True means the WebView does not load the mailto link itself; the client hands it
                // elsewhere.
                assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link))
                // The chooser may be started from work posted to the main looper, so it is idled
                // before reading.
                ProfileScreens.idle()
                val mail = activity.chosen()
                assertEquals(Uri.parse("mailto:datenschutz@app-company.example"), mail.data)

                // back goes through the pages followed first
                shadowOf(web).pushEntryToHistory("https://www.app-company.example/Datenschutz/app.html")
                // Two history entries let the WebView go back, so the first back stays on the
                // privacy screen and counts one goBack. The second back leaves for settings.
                shadowOf(web).pushEntryToHistory("https://www.app-company.example/Datenschutz/cookies.html")
                activity.back()
                assertEquals(R.id.fragment_privacy, activity.screen)
                assertEquals(1, shadowOf(web).goBackInvocations)
                activity.back()
                assertEquals(R.id.fragment_settings, activity.screen)
            }
        }
    }
}
