/*
 * Checks the skills screen: server suggestions for a search text and skills typed in by hand
 * become checked chips. The next button stores them in the Room database "skills" and raises the
 * profile strength. Duplicates, blank names and a 21st checked skill are refused with messages.
 * The test opens its own Room instance on the same database name, to seed rows, to read what was
 * stored, and to hold a write transaction that delays the save. The stub server records requests,
 * so the search query can be asserted.
 */
package com.quatetra.core.profile

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.room.Room
import app.data.skill.DbSkill
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.quatetra.core.Windows
import com.quatetra.core.database.skills.SkillsDatabase
import com.quatetra.core.profile.ProfileScreens.app
import com.quatetra.core.profile.ProfileScreens.back
import com.quatetra.core.profile.ProfileScreens.click
import com.quatetra.core.profile.ProfileScreens.idle
import com.quatetra.core.profile.ProfileScreens.openProfile
import com.quatetra.core.profile.ProfileScreens.screen
import com.quatetra.core.profile.ProfileScreens.snackbar
import com.quatetra.core.profile.ProfileScreens.text
import com.quatetra.core.profile.ProfileScreens.waitFor
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.JobSearchStubServer

/**
 * Skills from the profile: skills suggested by the server for a search and skills of one's own are
 * checked as chips and saved; the rules refuse some with a message.
 */
@RunWith(RobolectricTestRunner::class)
class SkillsTest {
    private lateinit var server: JobSearchStubServer
    /**
     * Lazy, so it is built on first use. stop() closes it, which also builds it in tests that
     * never touched it. Main-thread queries are allowed because the tests query it from the main
     * thread.
     */
    private val database by lazy { Room.databaseBuilder(app, SkillsDatabase::class.java, "skills").allowMainThreadQueries().build() }

    @Before
    fun startServer() {
        server = JobSearchStubServer.start(0)
        System.setProperty("quatetra.api.url", server.baseUrl())
    }

    @After
    fun stop() {
        Windows.closeAll()
        // Closed before the server stops, so the test's connection to the database file does not
        // stay open.
        database.close()
        server.stop()
    }

    /**
     * runBlocking waits for the suspending DAO call; only names are compared.
     */
    private fun stored() = runBlocking { database.skillsDao().getAll() }.map { it.name }

    /**
     * The cast fails if the group ever holds something other than a Chip.
     */
    private fun MainActivity.chips(): List<Chip> = findViewById<ChipGroup>(R.id.skills_chip_group).let { group ->
        (0 until group.childCount).map { group.getChildAt(it) as Chip }
    }

    /** "New skill", then the skill's name typed into the field that opens. */
    private fun MainActivity.typeNewSkill(name: String) {
        click(R.id.new_skill_button)
        // The focus request comes before setText, so the text goes into a field that is focused.
        findViewById<EditText>(R.id.edit_new_skill).apply { requestFocus(); setText(name) }
        idle()
    }

    @Test
    fun suggestedAndOwnSkillsAreSavedAndRaiseTheProfileStrength() {
        openProfile().use { scenario ->
            scenario.onActivity { activity ->
                activity.click(R.id.profile_item_skills)
                assertEquals(R.id.fragment_skills, activity.screen)
                assertTrue(activity.chips().isEmpty())

                // skills the server suggests for a search
                activity.findViewById<EditText>(R.id.edit_skills_search).setText("Koch")
                waitFor { activity.chips().isNotEmpty() }
                // The recorded request must contain both the endpoint path and the typed search
                // text.
                assertTrue(server.requests().any { it.contains("search/areaLive") && it.contains("Koch") })
                val suggested = activity.chips().first()
                // Clicking the first suggestion checks it; its text is compared with what is
                // stored later.
                suggested.performClick()

                // a skill of one's own
                activity.typeNewSkill("Gabelstapler")
                // Once a name is typed, the save button is visible.
                assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.save_skill_button).visibility)
                activity.click(R.id.save_skill_button)
                val own = activity.chips().single { it.text == "Gabelstapler" }
                assertTrue(own.isChecked)

                // the message waits until the skills are stored; here another writer holds the database at first
                val writer = database.openHelper.writableDatabase
                // Holding the write lock keeps the screen's save from finishing, so the snackbar
                // can be checked while it is still absent.
                writer.beginTransaction()
                activity.click(R.id.nextButton)
                assertEquals(null, activity.snackbar())
                // Ending without setTransactionSuccessful rolls back, which is harmless because
                // nothing was written, and it releases the lock for the screen's save.
                writer.endTransaction()
                waitFor { activity.snackbar() != null }
                assertEquals(activity.getString(R.string.message_save_success), activity.snackbar())
                // Compared as sets, so the order in which the rows were stored does not matter.
                assertEquals(setOf(suggested.text.toString(), "Gabelstapler"), stored().toSet())

                activity.back()
                assertEquals(R.id.fragment_profile, activity.screen)
                // With no other profile data, the 15 % comes from the skills alone.
                assertEquals("15 %", activity.text(R.id.donut_progress_value))
                activity.click(R.id.profile_item_skills)
                // After reopening, exactly the stored skills are checked again.
                assertEquals(setOf(suggested.text.toString(), "Gabelstapler"), activity.chips().filter { it.isChecked }.map { it.text.toString() }.toSet())
            }
        }
    }

    @Test
    fun refusedSkillsShowTheirError() {
        openProfile().use { scenario ->
            scenario.onActivity { activity ->
                activity.click(R.id.profile_item_skills)
                activity.typeNewSkill("Gabelstapler")
                activity.click(R.id.save_skill_button)

                // the same name again, in other case
                activity.typeNewSkill("gabelstapler")
                activity.click(R.id.save_skill_button)
                // The check ignores case, so "gabelstapler" counts as the "Gabelstapler" already
                // there.
                assertEquals(activity.getString(R.string.skills_error_skill_exist), activity.snackbar())
                // The refused duplicate adds no chip.
                assertEquals(1, activity.chips().size)

                // done on the keyboard with a blank name, once the last message has gone
                waitFor { activity.snackbar() == null }
                // Two spaces, submitted through the keyboard's done action and not the save
                // button, are refused as too short.
                activity.findViewById<EditText>(R.id.edit_new_skill).apply { setText("  "); onEditorAction(EditorInfo.IME_ACTION_DONE) }
                idle()
                assertEquals(activity.getString(R.string.skills_error_skill_too_short), activity.snackbar())
            }
        }
    }

    @Test
    fun noNewSkillBeyondTwentyChecked() {
        // Twenty rows are stored before launch, so the screen opens already at the limit.
        runBlocking { database.skillsDao().insertAll((1..20).map { DbSkill(null, "S$it", "Skill $it") }) }
        openProfile().use { scenario ->
            scenario.onActivity { activity ->
                activity.click(R.id.profile_item_skills)
                assertEquals(20, activity.chips().count { it.isChecked })
                activity.click(R.id.new_skill_button)
                // The limit of 20 is formatted into the message and compared after formatting.
                assertEquals(activity.getString(R.string.skills_error_skill_max_selected_format, 20), activity.snackbar())
                // At the limit, the new-skill field stays invisible.
                assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.edit_new_skill).visibility)
            }
        }
    }
}
