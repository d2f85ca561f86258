/*
 * Drives the first-start onboarding from the launch intent, against a stub server whose base URL
 * is placed in quatetra.api.url before each launch. One test fills in job title and location,
 * checks the first skill the server suggests and picks the first start time. It then expects the
 * offer cards, with those values as navigation arguments and the choices stored in the Quatetra
 * preferences. The other test skips all three steps, expects the dashboard with its bottom
 * navigation, and launches again to see the dashboard open directly. The idle and type helpers run
 * the main looper after each input, so the screen has caught up before the next assertion.
 */
package com.quatetra.core

import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.splashscreen.SplashStep
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.quatetra.core.ui.MainActivity
import com.quatetra.core.ui.splashscreen.SplashscreenFragment
import de.quatetra.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.JobSearchStubServer
import java.time.Duration

/**
 * The onboarding on a first start: job title and location, then skills (suggested by the server), then
 * the start time, then the offers found.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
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

    private fun idle() {
        // Advances the main looper's clock by one second, running tasks delayed up to then; the
        // following idle() runs whatever those tasks posted for now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun type(field: EditText?, text: String) {
        // The `!!` fails at once on a missing view. Focus is requested before the text is set, as
        // a user's typing would have it.
        field!!.requestFocus()
        field.setText(text)
        idle()
    }

    @Test
    fun titleAndLocationLeadToSkillsThenStartTimeThenOffers() {
        val app = ApplicationProvider.getApplicationContext<JobApplication>()
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            idle()
            scenario.onActivity { activity ->
                assertEquals(R.id.fragment_splashscreen, activity.navController.currentDestination?.id)
                // Cast to SplashscreenFragment to reach its viewModel; any other primary fragment
                // throws ClassCastException here.
                val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                    .childFragmentManager.primaryNavigationFragment as SplashscreenFragment
                // Found once: the three step layouts stay in the view tree and only switch
                // visibility as the steps change.
                val step01 = activity.findViewById<View>(R.id.layout_step01)
                val step02 = activity.findViewById<View>(R.id.layout_step02)
                val step03 = activity.findViewById<View>(R.id.layout_step03)

                // step 1: what and where
                type(activity.findViewById<AutoCompleteTextView>(R.id.edit_job_title), "Koch")
                type(activity.findViewById<AutoCompleteTextView>(R.id.edit_location), "Berlin")
                assertEquals("Koch", fragment.viewModel.jobTitleLiveData.value?.name)
                assertEquals("Berlin", fragment.viewModel.locationLiveData.value?.name)
                activity.findViewById<View>(R.id.splash_next_button).performClick()
                idle()
                assertEquals(SplashStep.SKILLS, fragment.viewModel.screenStateLiveData.value)
                assertEquals(View.VISIBLE, step02.visibility)
                assertEquals(View.GONE, step01.visibility)

                // step 2: skills the server suggests for a search, one of them checked
                type(activity.findViewById(R.id.edit_skills_search), "Koch")
                val chips = activity.findViewById<ChipGroup>(R.id.skills_chip_group)
                // The chips come from the stub server's answer to the typed search, so they exist
                // only if that answer arrived within idle().
                assertTrue("skill suggestions shown", chips.childCount > 0)
                val skill = chips.getChildAt(0) as Chip
                skill.performClick()
                idle()
                assertTrue(fragment.viewModel.skillsPresenter.hasCheckedSkills())
                // Looked up inside step02, so the click reaches this step's button.
                step02.findViewById<View>(R.id.nextButton).performClick()
                // Moving on waits for the stub server, so the state is polled for up to 10 s; a
                // timeout returns false and fails the assertion.
                assertTrue(ListsTestApp.idleUntil { fragment.viewModel.screenStateLiveData.value == SplashStep.INTERVALS })
                idle()
                assertEquals(View.VISIBLE, step03.visibility)

                // step 3: start time, then the offers for what was entered
                activity.findViewById<Chip>(R.id.interval_chip_1).performClick()
                activity.findViewById<View>(R.id.intervals_next_button).performClick()
                idle()
                assertEquals(R.id.fragment_offers_cards, activity.navController.currentDestination?.id)
                val args = activity.navController.currentBackStackEntry!!.arguments!!
                assertEquals("Koch", args.getString("jobTitle"))
                assertEquals("Berlin", args.getString("locationName"))
                // No distance was entered, so 50 is a value the app supplies itself.
                assertEquals(50, args.getInt("locationDistance"))
                // orEmpty turns a missing argument into an empty string, which fails the check
                // just as a missing checked skill would.
                assertTrue("checked skill passed on", args.getString("skillsIds").orEmpty().isNotEmpty())

                val prefs = app.getSharedPreferences("Quatetra", 0)
                assertEquals(activity.getString(R.string.splashscreen_start_time_1), prefs.getString("PersonalStartTime", null))
                // The default of true means this passes only if the flag was actually written as
                // false.
                assertFalse(prefs.getBoolean("UtilitiesShowSplashscreen", true))
            }
        }
    }

    @Test
    fun skippingEveryStepOpensTheDashboardWithItsNavigationAndSoDoesTheNextStart() {
        val app = ApplicationProvider.getApplicationContext<JobApplication>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        ActivityScenario.launch<MainActivity>(launch).use { scenario ->
            idle()
            scenario.onActivity { activity ->
                assertEquals(View.GONE, activity.findViewById<View>(R.id.bottom_navigation).visibility)
                // One skip per step: what and where, skills, start time.
                repeat(3) {
                    activity.findViewById<View>(R.id.skip_button).performClick()
                    idle()
                }
                assertEquals(R.id.fragment_dashboard, activity.navController.currentDestination?.id)
                assertTrue(activity.findViewById<View>(R.id.bottom_navigation).isShown)
                assertTrue(activity.findViewById<View>(R.id.btn_search).isShown)
            }
        }
        // A second launch shares the preferences the first one wrote, so landing on the dashboard
        // shows the finished onboarding is remembered.
        ActivityScenario.launch<MainActivity>(launch).use { scenario ->
            idle()
            scenario.onActivity { activity ->
                assertEquals(R.id.fragment_dashboard, activity.navController.currentDestination?.id)
                assertTrue(activity.findViewById<View>(R.id.bottom_navigation).isShown)
            }
        }
    }
}
