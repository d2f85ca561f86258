/*
 * Tests the short apply form an offer's details lead to, driven through OfferDetailsStart, which
 * is bound to this test's server. openApply searches, launches, opens offer 1001's details and
 * clicks apply. type, send and listed then act on the resulting scenario. send() clears the
 * activities recorded as started, clicks the send button and returns the next one started, or null
 * if the click started none. The documents the form lists come from the "documents" folder in the
 * app's files directory, and attachments appear as FileProvider content URIs under that folder.
 * Each test writes files there before opening the form, so the list starts with them.
 */
package com.quatetra.core.ui.apply

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.quatetra.core.Windows
import com.quatetra.core.data.ui.FileItemState
import com.quatetra.core.ui.MainActivity
import com.quatetra.core.ui.details.OfferDetailsStart
import de.quatetra.app.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import stubserver.JobSearchStubServer
import java.io.ByteArrayInputStream
import java.io.File

/**
 * The short apply: from an offer's details (an offer the stub's search finds, applied to by e-mail) to
 * the apply form, whose send button builds the e-mail to the offer's address.
 */
@RunWith(RobolectricTestRunner::class)
class ApplyFragmentTest {
    private lateinit var server: JobSearchStubServer
    private lateinit var start: OfferDetailsStart

    @Before
    fun startServer() {
        server = JobSearchStubServer.start(0)
        System.setProperty("quatetra.api.url", server.baseUrl())
        // Built after the server has started, since it is bound to that server.
        start = OfferDetailsStart(server)
    }

    @After
    fun stopServer() {
        Windows.closeAll()
        server.stop()
    }

    /**
     * mkdirs() lets a test write a document before the form is opened; the form lists this
     * folder's files.
     */
    private fun documents() = File(start.app.filesDir, "documents").apply { mkdirs() }

    /** The details of the stub's offer 1001 (apply by mail to bewerbung@frischmarkt-nord.example), then apply. */
    private fun openApply(): ActivityScenario<MainActivity> {
        // first{} throws if offer 1001 is not among the search results, failing the test there.
        val offer = start.search("Verkäufer", "Berlin").first { it.serverId == 1001L }
        val scenario = start.launch()
        start.openDetails(scenario, offer)
        scenario.onActivity { it.findViewById<View>(R.id.button_apply).performClick() }
        start.idle()
        assertEquals(R.id.fragment_apply, start.destination(scenario))
        return scenario
    }

    private fun ActivityScenario<MainActivity>.type(id: Int, text: String) {
        // Text is set directly, without focusing the field, and the looper is run so the form sees
        // the change.
        onActivity { it.findViewById<EditText>(id).setText(text) }
        start.idle()
    }

    private fun ActivityScenario<MainActivity>.send(): Intent? {
        var intent: Intent? = null
        onActivity {
            // Cleared first so an activity started earlier cannot be returned as this send's
            // result.
            shadowOf(it).clearNextStartedActivities()
            it.findViewById<View>(R.id.action_send).performClick()
            start.idle()
            intent = shadowOf(it).nextStartedActivity
        }
        return intent
    }

    /** The list compares its new items on a background thread: waits until it shows them. */
    private fun ActivityScenario<MainActivity>.assertListed(names: List<String>) {
        // runCatching swallows a failure of the wait, so the assertEquals below reports the
        // expected and actual lists instead.
        runCatching { start.waitUntil { listed() == names } }
        assertEquals(names, listed())
    }

    private fun ActivityScenario<MainActivity>.listed(): List<String> {
        var names = listOf<String>()
        onActivity { activity ->
            val list = activity.findViewById<RecyclerView>(R.id.apply_documents_list)
            // A manual measure and a 1000 by 1000 layout make the RecyclerView create its rows;
            // without a layout childCount stays 0. Only rows that fit in that height are read.
            list.measure(0, 0)
            list.layout(0, 0, 1000, 1000)
            names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.file_item_name).text.toString() }
        }
        return names
    }

    @Test
    fun validFieldsAndOneAttachmentBuildTheSendIntentWithItsContentUri() {
        // One document in the folder before the form opens, so the mail should carry exactly one
        // attachment.
        File(documents(), "lebenslauf.pdf").writeText("CV of Erika")
        openApply().use { scenario ->
            scenario.onActivity {
                assertEquals("Verkäufer bei Frischmarkt Nord GmbH", it.findViewById<TextView>(R.id.apply_offer_name).text.toString())
            }
            scenario.assertListed(listOf("lebenslauf.pdf"))
            scenario.type(R.id.apply_user_name, "Erika Muster")
            scenario.type(R.id.apply_address_street, "Hauptstraße 1")
            scenario.type(R.id.apply_address_city, "10115 Berlin")
            scenario.type(R.id.apply_email, "erika@example.org")
            scenario.type(R.id.apply_phone, "030 123456")
            scenario.type(R.id.apply_message, "Ich freue mich auf Ihre Antwort.")

            // With one attachment, send builds ACTION_SEND with the file in EXTRA_STREAM. With
            // none it builds ACTION_SENDTO with a mailto: URI, and with two ACTION_SEND_MULTIPLE,
            // as the other tests check.
            val intent = scenario.send()!!
            assertEquals(Intent.ACTION_SEND, intent.action)
            assertArrayEquals(arrayOf("bewerbung@frischmarkt-nord.example"), intent.getStringArrayExtra(Intent.EXTRA_EMAIL))
            assertEquals("Bewerbung als Verkäufer (über Quatetra)", intent.getStringExtra(Intent.EXTRA_SUBJECT))
            val body = intent.getStringExtra(Intent.EXTRA_TEXT)!!
            listOf("Ich freue mich auf Ihre Antwort.", "Erika Muster", "E-Mail: erika@example.org", "Telefon: 030 123456",
                "Adresse: Hauptstraße 1, 10115 Berlin").forEach { assertTrue(it, it in body) }
            // The read grant lets the receiving app open the content URI.
            assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
            val attachment = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            // The URI is the FileProvider authority plus the documents path and the file name.
            assertEquals(Uri.parse("content://de.quatetra.app.fileprovider/documents/lebenslauf.pdf"), attachment)
            // the manifest's FileProvider hands the mail app the document
            assertEquals("CV of Erika", start.app.contentResolver.openInputStream(attachment)!!.reader().readText())

            // the profile keeps what was typed
            val profile = start.app.getSharedPreferences("Quatetra", Context.MODE_PRIVATE)
            assertEquals("Erika Muster", profile.getString("PersonalName", null))
            assertEquals("erika@example.org", profile.getString("PersonalEmail", null))
            assertEquals("Ich freue mich auf Ihre Antwort.", profile.getString("PersonalMessage", null))

            // back from the mail app: the offer again, the short apply counted; the in-app review is asked
            // for, but with no store to answer its request fails and it is not marked as done
            scenario.moveToState(Lifecycle.State.STARTED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            start.waitUntil { start.destination(scenario) == R.id.fragment_offer_details }
            start.waitUntil { profile.getInt("UtilitiesShortApplyCount", 0) == 1 }
            start.idle()
            // The review flag is only stored when the review request succeeds, and with no store
            // present it does not.
            assertFalse(profile.contains("UtilitiesCallInAppReview"))
        }
    }

    @Test
    fun emptyOrMalformedEmailShowsNoErrorAndTheMailIsBuilt() {
        openApply().use { scenario ->
            // nothing checks the address: with none the signature leaves the line out
            scenario.type(R.id.apply_user_name, "Erika Muster")
            // With no document in the folder the intent is SENDTO to an empty mailto: URI, yet
            // still addressed through EXTRA_EMAIL.
            val withoutAddress = scenario.send()!!
            assertEquals(Intent.ACTION_SENDTO, withoutAddress.action)
            assertEquals(Uri.parse("mailto:"), withoutAddress.data)
            assertArrayEquals(arrayOf("bewerbung@frischmarkt-nord.example"), withoutAddress.getStringArrayExtra(Intent.EXTRA_EMAIL))
            assertFalse("E-Mail:" in withoutAddress.getStringExtra(Intent.EXTRA_TEXT)!!)

            // a malformed one goes into the mail as typed
            scenario.type(R.id.apply_email, "erika(at)example")
            val malformed = scenario.send()!!
            assertTrue("E-Mail: erika(at)example" in malformed.getStringExtra(Intent.EXTRA_TEXT)!!)
            scenario.onActivity {
                // No field error and no snackbar: the address is not validated.
                assertNull(it.findViewById<EditText>(R.id.apply_email).error)
                assertNull(it.findViewById<View>(com.google.android.material.R.id.snackbar_text))
            }
            // The malformed address is stored in the profile exactly as typed.
            assertEquals("erika(at)example", start.app.getSharedPreferences("Quatetra", Context.MODE_PRIVATE).getString("PersonalEmail", null))
        }
    }

    @Test
    fun pickedDocumentIsCopiedThenAttachedAndCanBeRemoved() {
        File(documents(), "zeugnis.pdf").writeText("certificate")
        // A picked document this test fakes: the cursor supplies its display name and the
        // registered stream supplies its bytes.
        val picked = Uri.parse("content://com.example.documents/document/42")
        val resolver = shadowOf(start.app.contentResolver)
        resolver.setCursor(picked, RoboCursor().apply {
            setColumnNames(listOf(OpenableColumns.DISPLAY_NAME))
            setResults(arrayOf(arrayOf<Any>("anschreiben.pdf")))
        })
        resolver.registerInputStream(picked, ByteArrayInputStream("cover letter".toByteArray()))

        openApply().use { scenario ->
            scenario.onActivity {
                it.findViewById<View>(R.id.apply_add_document).performClick()
                start.idle()
                // The add button starts the system picker for a result; the test reads that
                // request instead of showing a picker.
                val picker = shadowOf(it).nextStartedActivityForResult
                assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
                // Hands the fake URI back as the picker's result, as if the user had chosen it.
                shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
            }
            // copied into the documents folder, listed first; while its copy is shown as running or
            // done, the send button does nothing
            start.waitUntil { File(documents(), "anschreiben.pdf").isFile }
            scenario.onActivity {
                val viewModel = start.shown<ApplyFragment>(it).viewModel
                assertEquals("anschreiben.pdf", viewModel.files.first().fileName)
                assertTrue(viewModel.files.first().state in listOf(FileItemState.PROGRESS, FileItemState.DONE))
            }
            // While the picked file is in PROGRESS or DONE, send starts nothing, so send() returns
            // null.
            assertNull(scenario.send())
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            start.idle()
            // Back also does nothing while a file is busy; the form stays open.
            assertEquals(R.id.fragment_apply, start.destination(scenario))
            assertEquals("cover letter", File(documents(), "anschreiben.pdf").readText())
            // two seconds after the copy the entry can be removed again
            start.waitUntil {
                var state: FileItemState? = null
                scenario.onActivity { state = start.shown<ApplyFragment>(it).viewModel.files.first().state }
                state == FileItemState.BASIC_REMOVE
            }
            // The picked file is listed before the one already in the folder.
            scenario.assertListed(listOf("anschreiben.pdf", "zeugnis.pdf"))

            // two attachments: one mail with both
            val both = scenario.send()!!
            assertEquals(Intent.ACTION_SEND_MULTIPLE, both.action)
            assertEquals(
                listOf("anschreiben.pdf", "zeugnis.pdf").map { Uri.parse("content://de.quatetra.app.fileprovider/documents/$it") },
                both.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
            )

            // removing one from the list leaves it out of the mail
            scenario.onActivity { activity ->
                val list = activity.findViewById<RecyclerView>(R.id.apply_documents_list)
                // Row 1 is the older document, so this removes it and leaves the picked one.
                list.getChildAt(1).findViewById<View>(R.id.file_item_action_remove).performClick()
            }
            start.idle()
            scenario.assertListed(listOf("anschreiben.pdf"))
            assertEquals(
                Uri.parse("content://de.quatetra.app.fileprovider/documents/anschreiben.pdf"),
                scenario.send()!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            )

            // a document the app can't read (no name to copy it under) is refused with a message
            scenario.onActivity {
                it.findViewById<View>(R.id.apply_add_document).performClick()
                start.idle()
                val picker = shadowOf(it).nextStartedActivityForResult
                // No cursor is registered for this URI, so no display name can be read, and the
                // form refuses it with a snackbar.
                shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.example.documents/document/43")))
                start.idle()
                assertEquals(
                    it.getString(R.string.message_file_error_get_access),
                    it.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
                )
            }
            scenario.assertListed(listOf("anschreiben.pdf"))

            // with no file busy, back leads to the offer again
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            start.idle()
            // With no entry busy, back leaves the form for the offer's details.
            assertEquals(R.id.fragment_offer_details, start.destination(scenario))
        }
    }
}
