package com.quatetra.core.profile

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quatetra.core.Windows
import com.quatetra.core.profile.ProfileScreens.app
import com.quatetra.core.profile.ProfileScreens.back
import com.quatetra.core.profile.ProfileScreens.click
import com.quatetra.core.profile.ProfileScreens.openProfile
import com.quatetra.core.profile.ProfileScreens.screen
import com.quatetra.core.profile.ProfileScreens.snackbar
import com.quatetra.core.profile.ProfileScreens.waitFor
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.JobSearchStubServer
import java.io.File
import java.io.FileNotFoundException

/**
 * Documents from the profile: a document picked with the system's picker is copied into the app's
 * documents and listed; deleting it removes the file.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentsTest {
    private lateinit var server: JobSearchStubServer
    /**
     * Recomputed on every access from the current application's filesDir; the assertions check
     * file presence and length here.
     */
    private val documents get() = File(app.filesDir, "documents")

    /** What the system's document picker hands over: a name and the bytes, by content URI. */
    class PickedDocuments : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply {
                if (uri.lastPathSegment != "unnamed") addRow(arrayOf(uri.lastPathSegment))
            }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            // Bytes come from cacheDir under the same name, so only files a test wrote there first
            // can be opened; "Zeugnis.pdf" is never written and ends in FileNotFoundException.
            val file = File(context!!.cacheDir, uri.lastPathSegment!!)
            if (!file.exists()) throw FileNotFoundException(uri.toString())
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        }
        // Every URI reports the same MIME type, whatever its name.
        override fun getType(uri: Uri): String = "application/pdf"
        // The write operations do nothing, since the tests only read through this provider.
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Before
    fun start() {
        server = JobSearchStubServer.start(0)
        System.setProperty("quatetra.api.url", server.baseUrl())
        // Registers the provider under the authority "picked", matching the URIs that pick builds;
        // it has to be in place before the first pick.
        Robolectric.setupContentProvider(PickedDocuments::class.java, "picked")
    }

    @After
    fun stopServer() {
        Windows.closeAll()
        server.stop()
    }

    /** Taps "add a document" and picks the named document in the system's picker. */
    private fun MainActivity.pick(name: String) {
        click(R.id.documents_add_document)
        // The click must have started an activity for result, or the shadow returns no request and
        // the test fails here.
        val request = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        // Answers that same request intent with RESULT_OK, as the picker would, so the screen's
        // result handling receives the URI.
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picked/$name")))
    }

    /**
     * Counts only the RecyclerView's attached child views, so a list whose adapter has items but
     * is not yet laid out still reads as empty.
     */
    private fun MainActivity.rows(): List<View> = findViewById<RecyclerView>(R.id.documents_list).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.name() = findViewById<android.widget.TextView>(R.id.file_item_name).text.toString()

    @Test
    fun addedDocumentIsListedAndDeletingItRemovesTheFile() {
        File(app.cacheDir, "Lebenslauf.pdf").writeBytes(ByteArray(3000) { it.toByte() })
        openProfile().use { scenario ->
            scenario.onActivity { activity ->
                activity.click(R.id.profile_item_documents)
                assertEquals(R.id.fragment_documents, activity.screen)
                assertTrue(activity.rows().isEmpty())

                activity.pick("Lebenslauf.pdf")
                // copied, shown as done, then offered for deletion
                val removable = { activity.rows().firstOrNull()?.findViewById<View>(R.id.file_item_action_remove)?.isShown == true }
                waitFor(removable)
                // waitFor gives up silently after 10 s, so this assert turns a timeout into a
                // failure.
                assertTrue(removable())
                val row = activity.rows().single()
                assertEquals("Lebenslauf.pdf", row.name())
                assertEquals(3000L, File(documents, "Lebenslauf.pdf").length())

                // listed again when the screen is opened again
                activity.back()
                activity.click(R.id.profile_item_documents)
                // Reopening the screen must rebuild the list from what was stored, not from the
                // state of the previous visit.
                waitFor { activity.rows().isNotEmpty() }
                assertEquals(listOf("Lebenslauf.pdf"), activity.rows().map { it.name() })

                activity.rows().single().findViewById<View>(R.id.file_item_action_remove).performClick()
                waitFor { activity.rows().isEmpty() }
                assertTrue(activity.rows().isEmpty())
                // Deleting the row must remove the copied file itself, not just the list entry.
                assertFalse(File(documents, "Lebenslauf.pdf").exists())
            }
        }
    }

    @Test
    fun documentWithoutNameOrUnreadableIsNotAdded() {
        openProfile().use { scenario ->
            scenario.onActivity { activity ->
                activity.click(R.id.profile_item_documents)

                // no name from the provider: no access
                activity.pick("unnamed")
                // Nothing runs off the main thread for the access error, so one idle is enough
                // before reading the snackbar.
                ProfileScreens.idle()
                assertEquals(activity.getString(R.string.message_file_error_get_access), activity.snackbar())
                assertTrue(activity.rows().isEmpty())

                // the provider can't open it: the copy fails and the row goes again, once the last message has gone
                waitFor { activity.snackbar() == null }
                // Picking is only tried after the previous snackbar has gone, so the copy error
                // below cannot be confused with the earlier message.
                activity.pick("Zeugnis.pdf")
                // The combined condition waits until the error is shown and the failed row has
                // left the list.
                waitFor { activity.snackbar() == activity.getString(R.string.message_file_error_copy) && activity.rows().isEmpty() }
                assertEquals(activity.getString(R.string.message_file_error_copy), activity.snackbar())
                assertTrue(activity.rows().isEmpty())
                // A failed copy must leave no partial file behind.
                assertFalse(File(documents, "Zeugnis.pdf").exists())
            }
        }
    }
}
