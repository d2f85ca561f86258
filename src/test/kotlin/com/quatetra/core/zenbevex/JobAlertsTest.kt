/*
 * Tests the job alerts tab under Robolectric against a stub server that keeps device registrations
 * and search subscriptions. Before each launch, the server state is set up over plain HTTP.
 * register gets a device id from the server and writes it to the app's preferences with a push
 * token. subscribe creates a search, subscribes the device to it and saves it as a JOB_ALERT in
 * the Room searches database. ListsTestApp then starts the app on the dashboard, the alerts tab is
 * opened, and the list is driven by clicks and menu items, while idleUntil waits for asynchronous
 * loads. Once the scenario is closed, subscriptions reads the server's side and the searches
 * repository reads what the database kept.
 */
package com.quatetra.core.zenbevex

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.cache.search.SearchType
import app.data.repository.SearchRepository
import com.google.gson.JsonParser
import com.quatetra.core.ListsTestApp.app
import com.quatetra.core.ListsTestApp.idle
import com.quatetra.core.ListsTestApp.idleUntil
import com.quatetra.core.ListsTestApp.launchToDashboard
import com.quatetra.core.ListsTestApp.navHostChildren
import com.quatetra.core.Windows
import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.data.ui.LocationItemFull
import com.quatetra.core.data.ui.SavedSearchItem
import com.quatetra.core.database.searches.SavedSearchDatabase
import com.quatetra.core.ui.MainActivity
import com.quatetra.core.ui.zenbevex.edit.JobAlertEditFragment
import de.quatetra.app.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.JobSearchStubServer
import java.io.File
import java.net.URL

/**
 * The job alerts tab: the alerts the device subscribed at the server with their new-offer counts,
 * deleting, editing and creating them, and an alert's new offers.
 */
@RunWith(RobolectricTestRunner::class)
class JobAlertsTest {
    /**
     * Replaced per test, and one test restarts it with other data, so the helpers always read this
     * field.
     */
    private lateinit var server: JobSearchStubServer
    /**
     * Opened lazily on the application context under the name "searches", so it is built only when
     * a test first uses it. The tests both seed alerts and check the app's own saves through it,
     * so it must open the database the app uses.
     */
    private val searches by lazy {
        SearchRepository(Room.databaseBuilder(app, SavedSearchDatabase::class.java, "searches").build().savedSearchDao())
    }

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
     * A blocking GET that returns the body as text; an HTTP error status throws from the
     * connection and fails the test.
     */
    private fun get(url: String) = URL(url).readText()

    /** The device registered at the server with its push token, the id kept where the app keeps it. */
    private fun register(): String {
        val xml = get(server.baseUrl() + "mobile/register?jw_registration_token=push-1&jw_device_type=android")
        // The id is cut out of the XML by its tags; if the tag were missing, substringAfter and
        // substringBefore would return the whole body instead.
        val uid = xml.substringAfter("<uniqueId>").substringBefore("</uniqueId>")
        // Written with commit rather than apply, so both values are stored before the app is
        // launched and reads them.
        app.getSharedPreferences("Quatetra", 0).edit().putString("UtilitiesPushToken", "push-1").putString("PersonalUserId", uid).commit()
        return uid
    }

    /** A job alert as the app makes one: a search at the server, subscribed there, kept in the searches database. */
    private fun subscribe(uid: String, title: String, place: String): Long {
        // Title and place are sent as jw_jobname and jw_jobort; two empty strings give the search
        // that the tests call everything.
        val query = mapOf("format" to "js", "apiKey" to "k", "timestamp" to "1", "jw_jobname" to title, "jw_jobort" to place)
        // The new search's id is read from search.id in the JSON answer, and it becomes the key
        // that both the server subscription and the saved alert use.
        val searchId = JsonParser.parseString(get(server.signedUrl("liveApi/search", query))).asJsonObject
            .getAsJsonObject("search").get("id").asLong
        // Only the SUBSCRIBED status prefix is checked, so setup fails here if the server did not
        // subscribe the device.
        assertTrue(get(server.baseUrl() + "mobile/subscribeSearch?jwUID=$uid&jw_search_id=$searchId").contains("<status>SUBSCRIBED"))
        runBlocking {
            // The location's third value, 25, is what the list later renders as "(25 km)" after
            // the place.
            searches.saveSearch(SearchType.JOB_ALERT, SavedSearchItem(searchId, JobTitleItem(null, title), LocationItemFull(null, place, 25), null, emptyList()))
        }
        return searchId
    }

    /** The server's subscriptions of the device and their new-offer counts. */
    private fun subscriptions(uid: String): Map<Long, Int> =
        Regex("<s id=\"(\\d+)\" c=\"(\\d+)\"/>").findAll(get(server.baseUrl() + "mobile/meta?jwUID=$uid").substringAfter("<reg>"))
            .associate { it.groupValues[1].toLong() to it.groupValues[2].toInt() }

    /**
     * Scrolls first because a RecyclerView binds holders only for rows it lays out; without the
     * scroll and idle, the holder lookup could return null and the !! would fail.
     */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun RecyclerView.text(position: Int, id: Int) = row(position).findViewById<TextView>(id).text.toString()

    /**
     * Reads every row's title by scrolling to each one in turn, so the order is the adapter's;
     * with no adapter the result is an empty list.
     */
    private fun RecyclerView.titles() = (0 until (adapter?.itemCount ?: 0)).map { text(it, R.id.job_alert_item_title) }

    /**
     * Taps the bottom navigation item; the assertion relies on the alerts destination having the
     * same id as that menu item.
     */
    private fun openJobAlerts(activity: MainActivity): RecyclerView {
        activity.findViewById<View>(R.id.navJobAlert).performClick()
        idle()
        assertEquals(R.id.navJobAlert, activity.navController.currentDestination?.id)
        // Looked up after the navigation, so it is the list of the alerts screen just shown.
        return activity.findViewById(R.id.list_zenbevex)
    }

    /** The edit sheet shown, filled in; returns its view. */
    private fun fillSheet(activity: MainActivity, title: String, place: String): View {
        // Callers must have opened the sheet first, or this assertion fails.
        assertEquals(R.id.dialog_job_alert_edit, activity.navController.currentDestination?.id)
        // single() fails if the nav host has no edit sheet or more than one, so a second sheet
        // stacked on the first would fail here.
        val sheet = activity.navHostChildren().filterIsInstance<JobAlertEditFragment>().single().requireView()
        sheet.findViewById<EditText>(R.id.edit_job_title).apply { requestFocus(); setText(title) }
        sheet.findViewById<EditText>(R.id.edit_location).apply { requestFocus(); setText(place) }
        idle()
        return sheet
    }

    /**
     * Null while no snackbar is shown, which is what the idleUntil callers poll for.
     */
    private fun snackbarText(activity: MainActivity) =
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun subscribedAlertsListWithTheirNewOfferCounts() {
        val uid = register()
        val koch = subscribe(uid, "Koch", "Berlin")
        val everything = subscribe(uid, "", "")
        val counts = subscriptions(uid)
        // More than one new offer, so a shown count of 1 cannot pass as a match.
        assertTrue(counts.getValue(everything) > 1)
        launchToDashboard().use { scenario ->
            scenario.onActivity { activity ->
                val list = openJobAlerts(activity)
                // The alerts load asynchronously, so the list is polled until both rows are there.
                assertTrue(idleUntil { list.adapter?.itemCount == 2 })
                // the newest first
                assertEquals(listOf(activity.getString(R.string.dashboard_search_everything), "Koch"), list.titles())
                assertEquals("Berlin (25 km)", list.text(1, R.id.job_alert_item_location))
                // The counts shown must equal the server meta read before launch; row 0 is the
                // everything alert, which was subscribed last.
                assertEquals(counts.getValue(everything).toString(), list.text(0, R.id.job_alert_item_indicator_value))
                assertEquals(counts.getValue(koch).toString(), list.text(1, R.id.job_alert_item_indicator_value))
                // isShown also requires every parent to be visible, not only the indicator itself.
                assertTrue(list.row(0).findViewById<View>(R.id.job_alert_item_indicator_value).isShown)
            }
        }
    }

    @Test
    fun deletingTwoSelectedAlertsUnsubscribesBoth() {
        val uid = register()
        subscribe(uid, "Koch", "Berlin")
        subscribe(uid, "Verkäufer", "Hamburg")
        launchToDashboard().use { scenario ->
            scenario.onActivity { activity ->
                val list = openJobAlerts(activity)
                assertTrue(idleUntil { list.adapter?.itemCount == 2 })
                // The delete menu item switches the list into selection mode, where each ripple
                // click toggles one row.
                assertTrue(shadowOf(activity).clickMenuItem(R.id.job_alerts_delete_basic))
                idle()
                list.row(0).findViewById<View>(R.id.ripple).performClick()
                idle()
                list.row(1).findViewById<View>(R.id.ripple).performClick()
                idle()
                // In selection mode the toolbar title shows the number of selected rows, 2 here.
                assertEquals("2", activity.findViewById<Toolbar>(R.id.toolbar).title)
                assertTrue(shadowOf(activity).clickMenuItem(R.id.job_alerts_delete_final))
                // Confirming the delete removes both rows; the empty state appearing is the sign
                // that the list is empty.
                assertTrue(idleUntil { activity.findViewById<View>(R.id.job_alerts_empty_title).isShown })
            }
        }
        // Checked after the scenario is closed: both subscriptions are gone from the server.
        assertEquals(emptyMap<Long, Int>(), subscriptions(uid))
        // No alerts are left in the database either.
        assertEquals(emptyList<SavedSearchItem>(), runBlocking { searches.getZenbeVex(0, 20) })
    }

    @Test
    fun newAlertsFromTheEditSheetAreSubscribed() {
        val uid = register()
        launchToDashboard().use { scenario ->
            scenario.onActivity { activity ->
                val list = openJobAlerts(activity)
                // With no alerts, the empty title is shown before the add button is used.
                assertTrue(idleUntil { activity.findViewById<View>(R.id.job_alerts_empty_title).isShown })
                activity.findViewById<View>(R.id.job_alerts_action_add).performClick()
                idle()
                fillSheet(activity, "Koch", "Berlin").findViewById<View>(R.id.tb_activate).performClick()
                idle()
                // Activating the sheet closes it and returns to the alerts list.
                assertEquals(R.id.navJobAlert, activity.navController.currentDestination?.id)
                assertTrue(idleUntil { list.adapter?.itemCount == 1 })
                // a second sheet opens as the first did
                activity.findViewById<View>(R.id.job_alerts_action_add).performClick()
                idle()
                fillSheet(activity, "Verkäufer", "Hamburg").findViewById<View>(R.id.tb_activate).performClick()
                assertTrue(idleUntil { list.adapter?.itemCount == 2 })
                // The list shows Koch before Verkäufer, while the database query below returns
                // Verkäufer first.
                assertEquals(listOf("Koch", "Verkäufer"), list.titles())
            }
        }
        val saved = runBlocking { searches.getZenbeVex(0, 20) }
        assertEquals(listOf("Verkäufer", "Koch"), saved.map { it.jobTitle.name })
        // The server's subscriptions are exactly the server ids of the saved alerts, no more and
        // no fewer.
        assertEquals(saved.map { it.serverId }.toSet(), subscriptions(uid).keys)
    }

    @Test
    fun editingAnAlertSubscribesTheNewSearchAndUnsubscribesTheOld() {
        val uid = register()
        val koch = subscribe(uid, "Koch", "Berlin")
        launchToDashboard().use { scenario ->
            scenario.onActivity { activity ->
                val list = openJobAlerts(activity)
                assertTrue(idleUntil { list.adapter?.itemCount == 1 })
                // In edit mode, the next row click opens the edit sheet for that alert instead of
                // its offers.
                assertTrue(shadowOf(activity).clickMenuItem(R.id.job_alerts_edit_basic))
                idle()
                list.row(0).findViewById<View>(R.id.ripple).performClick()
                idle()
                val sheet = fillSheet(activity, "Verkäufer", "Berlin")
                // The sheet opened from a row carries the edit title, not the title for a new
                // alert.
                assertEquals(activity.getString(R.string.job_alert_dialog_title_edit), sheet.findViewById<TextView>(R.id.job_alert_edit_title).text.toString())
                sheet.findViewById<View>(R.id.tb_activate).performClick()
                idle()
                // Polls until the old alert is replaced rather than joined by a second row.
                assertTrue(idleUntil { list.adapter?.itemCount == 1 && list.titles() == listOf("Verkäufer") })
            }
        }
        val subscribed = subscriptions(uid).keys
        assertEquals(1, subscribed.size)
        // Exactly one subscription remains and it is not the old id, so the edit subscribed a new
        // server search and dropped the old one.
        assertTrue(koch !in subscribed)
        assertEquals(listOf("Verkäufer"), runBlocking { searches.getZenbeVex(0, 20) }.map { it.jobTitle.name })
    }

    @Test
    fun anAlertsNewOffersPageInFromTheServerAndAreThenSeen() {
        // the server's offers all published this week: all of them are new to a new subscription
        server.stop()
        // The stub's offers file is copied with each daysAgo folded into 0..6 by modulo 7; for
        // example, 12 becomes 5.
        val data = JsonParser.parseString(File("stubs/server/offers.json").readText()).asJsonObject
        data.getAsJsonArray("offers").forEach { it.asJsonObject.addProperty("daysAgo", it.asJsonObject.get("daysAgo").asInt % 7) }
        // Written under target so the restarted server can read it through the stub.data property.
        val file = File("target/stub-offers-this-week.json").apply { writeText(data.toString()) }
        System.setProperty("stub.data", file.path)
        try {
            server = JobSearchStubServer.start(0)
        } finally {
            // The property is only needed while the server starts, and it is cleared in finally,
            // so later tests get the default data even if the start throws.
            System.clearProperty("stub.data")
        }
        // The restarted server gets a new base URL, so the API URL property is set again before
        // launch.
        System.setProperty("quatetra.api.url", server.baseUrl())
        val uid = register()
        val everything = subscribe(uid, "", "")
        launchToDashboard().use { scenario ->
            scenario.onActivity { activity ->
                val list = openJobAlerts(activity)
                assertTrue(idleUntil { list.adapter?.itemCount == 1 })
                // With every offer recent, the alert's new count is 34, the same number the offer
                // list reaches once fully paged.
                assertEquals("34", list.text(0, R.id.job_alert_item_indicator_value))
                list.row(0).findViewById<View>(R.id.ripple).performClick()
                idle()
                assertEquals(R.id.fragment_job_alert_offers_result, activity.navController.currentDestination?.id)
                val offers = activity.findViewById<RecyclerView>(R.id.list_offers)
                // The first page brings 20 offers.
                assertTrue(idleUntil { offers.adapter?.itemCount == 20 })
                // the second page fails once: retrying asks for it again
                server.failNext("liveApi/searchSubscribed", 500)
                offers.scrollBy(0, 10_000)
                // Scrolling to the end requests the second page; a total of two searchSubscribed
                // requests shows the failing one was sent.
                assertTrue(idleUntil { server.requests().count { "searchSubscribed" in it } == 2 })
                idle()
                // Row 20, the row after the first page, is clicked to ask for the failed page
                // again, after which the list grows to all 34.
                offers.row(20).findViewById<View>(R.id.ripple).performClick()
                assertTrue(idleUntil { offers.adapter?.itemCount == 34 })

                activity.onBackPressed()
                idle()
                assertEquals(R.id.navJobAlert, activity.navController.currentDestination?.id)
                val alerts = activity.findViewById<RecyclerView>(R.id.list_zenbevex)
                // Once the offers have been seen, the alert's count indicator is hidden.
                assertTrue(idleUntil { alerts.row(0).findViewById<View>(R.id.job_alert_item_indicator_value).visibility == View.GONE })
            }
        }
        val pages = server.requests().filter { "searchSubscribed" in it && "jw_subscribed_search=$everything" in it }
        // Three page requests: the first has no jw_start_count (the empty string comes from
        // substringAfter's default), then start 20 for the failed request and 20 again for the
        // retry.
        assertEquals(listOf("", "20", "20"), pages.map { it.substringAfter("jw_start_count=", "").substringBefore("&") })
        // The server also records the offers as seen, so the count drops to 0.
        assertEquals(0, subscriptions(uid).getValue(everything))
    }

    @Test
    fun deletingNothingOnlyLeavesTheSelectionAndAFailedDeleteKeepsTheAlert() {
        val uid = register()
        val koch = subscribe(uid, "Koch", "Berlin")
        launchToDashboard().use { scenario ->
            scenario.onActivity { activity ->
                val list = openJobAlerts(activity)
                assertTrue(idleUntil { list.adapter?.itemCount == 1 })
                val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
                assertTrue(shadowOf(activity).clickMenuItem(R.id.job_alerts_delete_basic))
                idle()
                // With nothing selected the title is 0, and confirming then only leaves selection
                // mode without sending any unsubscribe.
                assertEquals("0", toolbar.title)
                assertTrue(shadowOf(activity).clickMenuItem(R.id.job_alerts_delete_final))
                idle()
                assertEquals(activity.getString(R.string.title_jobalert), toolbar.title)
                assertTrue(server.requests().none { "unsubscribeSearch" in it })

                // The next unsubscribe fails with 500, so the alert must stay in the list, on the
                // server and in the database.
                server.failNext("mobile/unsubscribeSearch", 500)
                assertTrue(shadowOf(activity).clickMenuItem(R.id.job_alerts_delete_basic))
                idle()
                list.row(0).findViewById<View>(R.id.ripple).performClick()
                idle()
                assertTrue(shadowOf(activity).clickMenuItem(R.id.job_alerts_delete_final))
                assertTrue(idleUntil { snackbarText(activity) != null })
                assertEquals(activity.getString(R.string.job_alerts_error_cannot_delete), snackbarText(activity))
                assertEquals(listOf("Koch"), list.titles())
            }
        }
        assertEquals(setOf(koch), subscriptions(uid).keys)
        assertEquals(listOf(koch), runBlocking { searches.getZenbeVex(0, 20) }.map { it.serverId })
    }

    @Test
    fun anAlertThatExistsIsNotMadeAgainAndOneTheServerRefusesIsNotKept() {
        val uid = register()
        val koch = subscribe(uid, "Koch", "Berlin")
        launchToDashboard().use { scenario ->
            scenario.onActivity { activity ->
                val list = openJobAlerts(activity)
                assertTrue(idleUntil { list.adapter?.itemCount == 1 })
                activity.findViewById<View>(R.id.job_alerts_action_add).performClick()
                idle()
                fillSheet(activity, "Koch", "Berlin").findViewById<View>(R.id.tb_activate).performClick()
                idle()
                // The duplicate is refused with a toast and the sheet stays open, so the same
                // sheet is filled again below.
                assertEquals(activity.getString(R.string.job_alert_dialog_warning_already_exist), ShadowToast.getTextOfLatestToast())
                assertEquals(R.id.dialog_job_alert_edit, activity.navController.currentDestination?.id)

                // A failed subscribe closes the sheet, shows a snackbar and keeps nothing new in
                // the list, on the server or in the database.
                server.failNext("mobile/subscribeSearch", 500)
                fillSheet(activity, "Verkäufer", "Hamburg").findViewById<View>(R.id.tb_activate).performClick()
                idle()
                assertEquals(R.id.navJobAlert, activity.navController.currentDestination?.id)
                assertTrue(idleUntil { snackbarText(activity) != null })
                assertEquals(listOf("Koch"), list.titles())
            }
        }
        assertEquals(setOf(koch), subscriptions(uid).keys)
        assertEquals(listOf(koch), runBlocking { searches.getZenbeVex(0, 20) }.map { it.serverId })
    }

    @Test
    fun backLeavesTheSelectionFirstThenTheJobAlerts() {
        subscribe(register(), "Koch", "Berlin")
        launchToDashboard().use { scenario ->
            scenario.onActivity { activity ->
                val list = openJobAlerts(activity)
                assertTrue(idleUntil { list.adapter?.itemCount == 1 })
                assertTrue(shadowOf(activity).clickMenuItem(R.id.job_alerts_delete_basic))
                idle()
                // Selection mode shows a selection marker on each row.
                assertTrue(idleUntil { list.row(0).findViewById<View>(R.id.job_alert_item_selection).isShown })
                activity.onBackPressed()
                idle()
                assertEquals(R.id.navJobAlert, activity.navController.currentDestination?.id)
                // The first back only leaves selection mode and stays on the alerts screen.
                assertTrue(idleUntil { list.row(0).findViewById<View>(R.id.job_alert_item_selection).visibility == View.GONE })
                activity.onBackPressed()
                idle()
                // A second back leaves the tab for the dashboard.
                assertEquals(R.id.fragment_dashboard, activity.navController.currentDestination?.id)
            }
        }
    }
}
