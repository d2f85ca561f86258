/*
 * Checks that the personal data form saves into the shared preferences "Quatetra", shows the saved
 * values again, and feeds the profile's name and strength percentage. Each test starts a stub
 * server, opens the profile through ProfileScreens and drives the form by id. type sets a field
 * and then idles the main looper. The date is chosen through the platform DatePickerDialog. The
 * second test shows that saving does not check the e-mail format, and that back drops unsaved
 * edits.
 */
package com.quatetra.core.profile

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.EditText
import com.quatetra.core.Windows
import com.quatetra.core.profile.ProfileScreens.app
import com.quatetra.core.profile.ProfileScreens.back
import com.quatetra.core.profile.ProfileScreens.click
import com.quatetra.core.profile.ProfileScreens.openProfile
import com.quatetra.core.profile.ProfileScreens.screen
import com.quatetra.core.profile.ProfileScreens.snackbar
import com.quatetra.core.profile.ProfileScreens.text
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.JobSearchStubServer

/**
 * Personal data from the profile: what is saved is shown again and counts in the profile strength.
 */
@RunWith(RobolectricTestRunner::class)
class PersonalDataTest {
    /**
     * Lives for one test only: it is started in startServer and stopped in stopServer.
     */
    private lateinit var server: JobSearchStubServer

    @Before
    fun startServer() {
        server = JobSearchStubServer.start(0)
        // Set before openProfile launches the activity, so anything that reads the property at
        // startup sees this test's server.
        System.setProperty("quatetra.api.url", server.baseUrl())
    }

    @After
    fun stopServer() {
        Windows.closeAll()
        server.stop()
    }

    private fun MainActivity.type(id: Int, value: String) {
        // setText alone does not run work posted in response to the edit; the idle that follows
        // lets it finish before the next step.
        findViewById<EditText>(id).setText(value)
        ProfileScreens.idle()
    }

    @Test
    fun savedDataIsShownAgainAndRaisesTheProfileStrength() {
        openProfile().use { scenario ->
            scenario.onActivity { activity ->
                assertEquals(R.id.fragment_profile, activity.screen)
                assertEquals(activity.getString(R.string.profile_name_holder), activity.text(R.id.profile_name))
                // A fresh install starts at 0 % and shows the name placeholder, which gives the
                // baseline for the 35 % later on.
                assertEquals("0 %", activity.text(R.id.donut_progress_value))

                activity.click(R.id.profile_item_personal_data)
                assertEquals(R.id.fragment_personal_data, activity.screen)
                activity.type(R.id.user_name, "Erika Muster")
                activity.type(R.id.address_street, "Hauptstraße 5")
                activity.type(R.id.address_city, "10115 Berlin")
                activity.type(R.id.email, "erika@example.org")
                activity.type(R.id.phone, "030 123456")
                activity.click(R.id.birthday_container)
                // The most recent dialog must be the date picker opened by the birthday click; the
                // cast fails if another dialog came last.
                val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
                // DatePicker months are zero-based, so 4 is May and the field reads "17.05.1990".
                picker.updateDate(1990, 4, 17)
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                ProfileScreens.idle()
                assertEquals("17.05.1990", activity.text(R.id.birthday))
                activity.click(R.id.action_save)
                // The success message is read right after the click, so saving has to have
                // finished within that click's idle.
                assertEquals(activity.getString(R.string.message_save_success), activity.snackbar())

                activity.back()
                assertEquals(R.id.fragment_profile, activity.screen)
                assertEquals("Erika Muster", activity.text(R.id.profile_name))
                // name 10, e-mail 10, city 5, phone 5, birthday 5
                assertEquals("35 %", activity.text(R.id.donut_progress_value))

                activity.click(R.id.profile_item_personal_data)
                assertEquals("Erika Muster", activity.text(R.id.user_name))
                assertEquals("Hauptstraße 5", activity.text(R.id.address_street))
                assertEquals("10115 Berlin", activity.text(R.id.address_city))
                assertEquals("erika@example.org", activity.text(R.id.email))
                assertEquals("030 123456", activity.text(R.id.phone))
                assertEquals("17.05.1990", activity.text(R.id.birthday))
            }
        }
        // Read after the scenario is closed, so it checks what was persisted; mode 0 is
        // MODE_PRIVATE.
        val prefs = app.getSharedPreferences("Quatetra", 0)
        assertEquals("erika@example.org", prefs.getString("PersonalEmail", null))
    }

    @Test
    fun eMailIsSavedAsTypedAndBackLeavesWithoutSaving() {
        openProfile().use { scenario ->
            scenario.onActivity { activity ->
                activity.click(R.id.profile_item_personal_data)
                // the screen has no e-mail check: what is typed is saved and counts
                activity.type(R.id.email, "erika(at)example")
                activity.click(R.id.action_save)
                // Right after save the raw text is in the preferences, with no format check.
                assertEquals("erika(at)example", app.getSharedPreferences("Quatetra", 0).getString("PersonalEmail", null))

                // back leaves without saving what was typed since
                activity.type(R.id.user_name, "Erika")
                activity.back()
                assertEquals(R.id.fragment_profile, activity.screen)
                assertEquals(activity.getString(R.string.profile_name_holder), activity.text(R.id.profile_name))
                // The 10 % comes from the e-mail alone, so even an e-mail of any format counts
                // toward the strength.
                assertEquals("10 %", activity.text(R.id.donut_progress_value))
            }
        }
        // The default "" makes an absent key and an empty value pass alike; either way the typed
        // name was not saved.
        assertEquals("", app.getSharedPreferences("Quatetra", 0).getString("PersonalName", ""))
    }
}
