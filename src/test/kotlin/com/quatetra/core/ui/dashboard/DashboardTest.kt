/*
 * Launches the app from its launch intent, with the first-start flag cleared, and checks the
 * dashboard against a JobSearchStubServer. It covers the slider and list content, the search by
 * title and place, the location overlay, the skills popup and the last-searches spinner. Work on
 * the main looper is advanced in 50 ms steps by idle(). Answers arrive on other threads, so
 * waitFor polls with sleeps for up to 10 seconds. Before an action whose request is checked,
 * server.clearRecords() is called, so assertSent can require exactly one search request. The
 * skills and searches Room databases are opened directly by their file names, both to seed data
 * before launch and to check what was stored.
 */
package com.quatetra.core.ui.dashboard

import android.content.Context
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.room.Room
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.cache.search.SearchType
import app.cache.search.SavedSearch
import app.data.skill.DbSkill
import app.offers.adapter.OffersAdapter
import app.offers.cards.OffersCardsAdapter
import app.offers.ui.OfferAdapter
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.quatetra.core.JobApplication
import com.quatetra.core.Windows
import com.quatetra.core.database.searches.SavedSearchDatabase
import com.quatetra.core.database.skills.SkillsDatabase
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.JobSearchStubServer
import java.time.Duration

/**
 * The dashboard, from the app's start (not a first start): the offers it shows, the search by title and
 * place with the location overlay and the skills popup, the last searches.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private lateinit var server: JobSearchStubServer
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * Read through a getter each time, so it always returns the application of the current test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<JobApplication>()

    @Before
    fun startServer() {
        server = JobSearchStubServer.start(0)
        System.setProperty("quatetra.api.url", server.baseUrl())
        // commit() writes synchronously, so the flag is stored before the activity launches.
        app.getSharedPreferences("Quatetra", Context.MODE_PRIVATE).edit().putBoolean("UtilitiesFirstStart", false).commit()
    }

    @After
    fun stop() {
        // The scenario exists only if the test called startDashboard.
        if (::scenario.isInitialized) scenario.close()
        Windows.closeAll()
        server.stop()
    }

    /**
     * idleFor runs main-looper tasks due within the next 50 ms of Robolectric's clock, including
     * delayed ones.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Lets the main looper run until the condition holds (the server is answered on other threads). */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline is 10 s away, with a 20 ms sleep before each idle. The condition is checked
        // again at the end so a timeout fails with its label.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
        assertTrue(what, condition())
    }

    /**
     * The view type is taken from the call site, so a wrong type fails at the use, not here.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun startDashboard() {
        // a finger on the screen, as on a device: a field that loses its focus passes it to no other
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        // The package's launch intent starts the app as the launcher would.
        scenario = ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        scenario.onActivity { activity = it }
        assertEquals(R.id.fragment_dashboard, activity.navController.currentDestination?.id)
        // The hidden progress bar marks the first offers as loaded.
        waitFor("dashboard offers loaded") { view<View>(R.id.progress_offers).visibility == View.GONE }
    }

    private fun type(field: EditText, text: String) {
        field.requestFocus()
        field.setText(text)
        idle()
    }

    private fun searchFor(title: String, place: String) {
        type(view(R.id.tv_what), title)
        type(view(R.id.tv_where_new), place)
        view<View>(R.id.btn_search).performClick()
        idle()
    }

    /**
     * The popup is a child fragment of the nav host; single() fails unless exactly one is shown.
     */
    private fun popupView(): View = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.filterIsInstance<SkillsPopupFragment>().single().requireView()

    private fun chips(): List<Chip> = popupView().findViewById<ChipGroup>(R.id.skills_chip_group).let { group ->
        (0 until group.childCount).map { group.getChildAt(it) as Chip }
    }

    private fun destination() = activity.navController.currentDestination?.id

    /**
     * Matches the request line by its prefix, so only search requests are kept.
     */
    private fun searchRequests() = server.requests().filter { it.startsWith("GET /liveApi/search?") }

    /** The one search the server received since its records were cleared has these parameters. */
    private fun assertSent(vararg parameters: String): String {
        val request = searchRequests().single()
        // Each parameter is wrapped in & on both sides, so "jw_ort_distance=25" will not match
        // "jw_ort_distance=250". The parameter must therefore be neither the first nor the last in
        // the query.
        parameters.forEach { assertTrue(request, request.contains("&$it&")) }
        return request
    }

    private fun slider() = view<RecyclerView>(R.id.rv_offers_slider).adapter as OfferAdapter

    /**
     * Waits for the cards to have items, then returns each as "title, location", e.g. "Erzieher,
     * Köln".
     */
    private fun cards(): List<String> {
        waitFor("offers cards loaded") {
            (view<RecyclerView>(R.id.offers_result_cards).adapter as OffersCardsAdapter?)?.items?.isNotEmpty() == true
        }
        assertTrue(view<View>(R.id.offers_result_cards).isShown)
        return (view<RecyclerView>(R.id.offers_result_cards).adapter as OffersCardsAdapter).items.map { "${it.title}, ${it.location}" }
    }

    @Test
    fun searchByTitleAndPlaceLeadsToTheServersOffersInTheCards() {
        startDashboard()
        // at the start, the newest offers in the slider and three popular ones in the list, both from the server
        assertEquals(20, slider().itemCount)
        assertEquals("Koch, Berlin", slider().offers[0].let { "${it.title}, ${it.location}" })
        assertEquals(3, view<RecyclerView>(R.id.rv_offers_list).adapter!!.itemCount)
        assertEquals(activity.getString(R.string.dashboard_offers_latest), view<TextView>(R.id.tv_slider_title).text)
        assertEquals(View.INVISIBLE, view<View>(R.id.sp_last_searches).visibility)
        // Cleared so assertSent below sees only the search this test triggers.
        server.clearRecords()

        // a title the skills are not connected to yet: the skills popup asks for them first
        searchFor("Erzieher", "Köln")
        assertEquals(R.id.dialog_skills_popup, destination())
        waitFor("skills suggested for the title") { chips().isNotEmpty() }
        chips().single { it.text == "Pädagogik" }.performClick()
        popupView().findViewById<View>(R.id.nextButton).performClick()
        waitFor("the skills saved") { destination() == R.id.fragment_offers_cards }
        idle()

        assertEquals(R.id.fragment_offers_cards, destination())
        assertEquals(listOf("Erzieher, Köln", "Erzieher, Bonn"), cards())
        val request = assertSent("jw_jobname=Erzieher", "jw_jobort=K%C3%B6ln", "jw_ort_distance=25", "jw_product_types=Jobangebot")
        // The skill id is taken from between "jw_presearch_ids=" and the next &, to compare with
        // what the repeated search carries.
        val skillId = request.substringAfter("jw_presearch_ids=").substringBefore('&')

        // back on the dashboard, the same title searches at once with the skills chosen for it
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.fragment_dashboard, destination())
        server.clearRecords()
        // Lower-case input still matches the title the skills were connected to, so this search
        // skips the popup.
        type(view(R.id.tv_what), "erzieher")
        view<AutoCompleteTextView>(R.id.tv_what).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
        assertEquals(R.id.fragment_offers_cards, destination())
        assertEquals(listOf("Erzieher, Köln", "Erzieher, Bonn"), cards())
        // The cards' skillsIds argument holds the same id the first search sent.
        assertEquals(skillId, activity.navController.currentBackStackEntry!!.arguments!!.getString("skillsIds"))
    }

    /** Picks the first suggestion the server gave for the text typed, as a tap on the drop-down. */
    private fun pickSuggestion(field: AutoCompleteTextView, text: String) {
        type(field, text)
        waitFor("suggestions for $text") { field.adapter.count > 0 }
        // Robolectric moves the window focus to the drop-down's window, which closes it: open it again
        if (!field.isPopupShowing) field.showDropDown()
        // The drop-down's row 0 is created from its adapter and clicked as a tap would be.
        val list = shadowOf(app).latestListPopupWindow.listView!!
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        idle()
    }

    @Test
    fun locationOverlayRadiusAndJobTypesReachTheSearch() {
        startDashboard()
        val overlay = view<View>(R.id.overlay_container)
        assertEquals(View.GONE, overlay.visibility)
        pickSuggestion(view(R.id.tv_what), "Koc")
        // Typing in the title field opens the location overlay.
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals("Koch", view<EditText>(R.id.tv_what).text.toString())

        pickSuggestion(view(R.id.tv_where_new), "Köl")
        assertEquals("Köln", view<EditText>(R.id.tv_where_new).text.toString())
        // the radius goes 25, 50, 75, 100 km: two steps right
        val radius = view<SeekBar>(R.id.seekbar_place)
        // Each right-key press moves one step, so 25 km plus two steps of 25 km gives the 75 km
        // checked below.
        repeat(2) { radius.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        // job offers are on at first; apprenticeships too, student jobs on and off again
        view<View>(R.id.job_type_switch_education).performClick()
        view<View>(R.id.job_type_switch_student).performClick()
        view<View>(R.id.job_type_switch_student).performClick()
        idle()
        server.clearRecords()

        view<View>(R.id.btn_search).performClick()
        idle()
        // the skills are skipped, though one was checked: no skills sent
        waitFor("skills popup") { chips().isNotEmpty() }
        // One chip is checked before skipping, to show that skip drops it.
        chips()[0].performClick()
        popupView().findViewById<View>(R.id.skip_button).performClick()
        idle()

        assertEquals(R.id.fragment_offers_cards, destination())
        assertEquals(listOf("Koch, Köln", "Koch, Bonn"), cards())
        // "Ausbildung" is present because apprenticeships were switched on. Student jobs are
        // absent because they were switched twice, ending off.
        val request = assertSent("jw_jobname=Koch", "jw_jobname_id=2", "jw_jobort=K%C3%B6ln", "jw_jobort_id=8",
            "jw_ort_distance=75", "jw_product_types=Jobangebot,Ausbildung")
        assertFalse(request, request.contains("jw_presearch_ids"))
        // and none are kept for the title
        val skills = Room.databaseBuilder(app, SkillsDatabase::class.java, "skills").build()
        // Skipping stores no skill, yet the title is still recorded as connected, which the next
        // check shows.
        assertEquals(0, runBlocking { skills.skillsDao().count() })
        skills.close()
        assertEquals("Koch", app.getSharedPreferences("Quatetra", 0).getString("SkillsConnectedJobTitle", null))

        // back on the dashboard, a place typed over the picked one is sent without the picked one's id
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        server.clearRecords()
        searchFor("Koch", "Hamburg")
        assertEquals(listOf("Koch, Hamburg"), cards())
        // (the dashboard may still be reloading its offers for the last search: only the new search is checked)
        searchRequests().single { it.contains("&jw_jobort=Hamburg&") }.let { assertFalse(it, it.contains("jw_jobort_id")) }
    }

    /** A search of an earlier run, as the offers cards store it. */
    private fun storeLastSearch(title: String, place: String, distance: Int, timestamp: Long) {
        // Opened under the same file name the app uses, and closed once the row is written.
        val searches = Room.databaseBuilder(app, SavedSearchDatabase::class.java, "searches").build()
        runBlocking {
            searches.savedSearchDao().insertSearches(listOf(SavedSearch(null, 0, "", title, "", place, distance, "",
                listOf("Jobangebot"), SearchType.CACHED_SEARCH, timestamp)))
        }
        searches.close()
    }

    @Test
    fun pickingALastSearchRunsItAgain() {
        // Three days before now: 3 × 86,400,000 ms.
        storeLastSearch("Erzieher", "Berlin", 50, System.currentTimeMillis() - 3 * 86_400_000L)
        startDashboard()
        // the slider suggests offers like the last search, the list those published since
        assertEquals(activity.getString(R.string.dashboard_offers_suggestions), view<TextView>(R.id.tv_slider_title).text)
        assertEquals(listOf("Berlin", "Potsdam"), (0 until 2).map { slider().offers[it].location })
        assertEquals(activity.getString(R.string.dashboard_offers_last_search_new), view<TextView>(R.id.tv_list_title).text)
        assertEquals(View.VISIBLE, view<View>(R.id.sp_last_searches).visibility)
        server.clearRecords()

        view<View>(R.id.sp_last_searches).performClick()
        idle()
        // The spinner's rows appear in the latest popup window; row 0 is built from its adapter
        // and read.
        val list = shadowOf(app).latestPopupWindow.contentView as ListView
        val row = list.adapter.getView(0, null, list)
        assertEquals("Erzieher", row.findViewById<TextView>(R.id.tv_placeholder_company_item).text)
        assertEquals("50 km", row.findViewById<TextView>(R.id.tv_location_distance).text)
        // Clicking the row's front layout runs the stored search again.
        row.findViewById<View>(R.id.layout_front).performClick()
        idle()

        assertEquals(R.id.fragment_offers_cards, destination())
        assertEquals(listOf("Erzieher, Berlin", "Erzieher, Potsdam"), cards())
        assertSent("jw_jobname=Erzieher", "jw_jobort=Berlin", "jw_ort_distance=50", "jw_product_types=Jobangebot")
        // back on the dashboard, the search shows what was picked
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // The title field is refilled with the picked search's title.
        assertEquals("Erzieher", view<EditText>(R.id.tv_what).text.toString())
    }

    @Test
    fun skillsPopupRefusesTheSkillsItsRulesRefuse() {
        // 19 skills chosen before: one more may be added
        val skills = Room.databaseBuilder(app, SkillsDatabase::class.java, "skills").build()
        runBlocking { skills.skillsDao().insertAll((1..19).map { DbSkill(null, "$it", "Kenntnis $it") }) }
        startDashboard()
        searchFor("Koch", "Berlin")
        // More than 19 chips means the stored skills, and possibly suggested ones, are shown.
        waitFor("skills shown") { chips().size > 19 }
        val popup = popupView()
        val newSkill = popup.findViewById<EditText>(R.id.edit_new_skill)
        val save = popup.findViewById<View>(R.id.save_skill_button)

        popup.findViewById<View>(R.id.new_skill_button).performClick()
        idle()
        assertEquals(View.VISIBLE, newSkill.visibility)
        // nothing typed
        newSkill.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        assertEquals(activity.getString(R.string.skills_error_skill_too_short), ShadowToast.getTextOfLatestToast())
        // a skill already listed, in other letters
        type(newSkill, "kenntnis 7")
        assertEquals(View.VISIBLE, save.visibility)
        save.performClick()
        idle()
        assertEquals(activity.getString(R.string.skills_error_skill_exist), ShadowToast.getTextOfLatestToast())
        // a new one is added, checked
        type(newSkill, "Nachtdienst ")
        save.performClick()
        idle()
        assertEquals(View.INVISIBLE, newSkill.visibility)
        assertTrue(chips().single { it.text == "Nachtdienst" }.isChecked)
        // the twentieth: no more
        popup.findViewById<View>(R.id.new_skill_button).performClick()
        idle()
        // With 20 skills checked, the add button shows the limit message and the entry field stays
        // hidden.
        assertEquals(activity.getString(R.string.skills_error_skill_max_selected_format, 20), ShadowToast.getTextOfLatestToast())
        assertEquals(View.INVISIBLE, newSkill.visibility)

        popup.findViewById<View>(R.id.nextButton).performClick()
        waitFor("the skills saved") { destination() == R.id.fragment_offers_cards }
        idle()
        assertEquals(R.id.fragment_offers_cards, destination())
        // 19 seeded plus 1 added gives 20 stored skills.
        assertEquals(20, runBlocking { skills.skillsDao().getAll() }.size)
        assertEquals("Koch", app.getSharedPreferences("Quatetra", 0).getString("SkillsConnectedJobTitle", null))
        skills.close()
    }

    @Test
    fun offersThatFailToLoadCanBeLoadedAgain() {
        // The next search request fails with status 500, so the first load shows the error.
        server.failNext("liveApi/search", 500)
        startDashboard()
        assertEquals(View.VISIBLE, view<View>(R.id.tv_offers_error).visibility)
        assertEquals(0, slider().itemCount)

        view<View>(R.id.btn_retry).performClick()
        // The retry loads the offers again, and the error and retry views are hidden.
        waitFor("offers loaded again") { slider().itemCount > 0 }
        assertEquals(View.GONE, view<View>(R.id.tv_offers_error).visibility)
        assertEquals(View.GONE, view<View>(R.id.btn_retry).visibility)
        assertEquals(3, view<RecyclerView>(R.id.rv_offers_list).adapter!!.itemCount)
    }

    @Test
    fun backClosesTheLocationOverlayThenTheApp() {
        startDashboard()
        // Focusing the title field opens the overlay; the first back closes it, and the second
        // finishes the activity.
        view<View>(R.id.tv_what).requestFocus()
        idle()
        assertEquals(View.VISIBLE, view<View>(R.id.overlay_container).visibility)

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(View.GONE, view<View>(R.id.overlay_container).visibility)
        assertFalse(activity.isFinishing)

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun offersOfTheSliderAndTheListOpenTheirDetails() {
        startDashboard()
        val slider = view<RecyclerView>(R.id.rv_offers_slider)
        val first = slider().offers[0]
        slider.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ripple).performClick()
        idle()
        assertEquals(R.id.fragment_offer_details, destination())
        // The details receive the clicked slider offer as their "offer" argument.
        assertEquals(first, activity.navController.currentBackStackEntry!!.arguments!!.get("offer"))

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val list = view<RecyclerView>(R.id.rv_offers_list)
        // Position 1 of the list is used, to check rows other than the first.
        val offer = (list.adapter as OffersAdapter).items[1]
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ripple).performClick()
        idle()
        assertEquals(R.id.fragment_offer_details, destination())
        assertEquals(offer, activity.navController.currentBackStackEntry!!.arguments!!.get("offer"))
    }

    @Test
    fun suggestionsLeaveOutThePlaceWhenTheLastSearchFindsTooFew() {
        // just now: nothing is newer
        storeLastSearch("Koch", "Potsdam", 25, System.currentTimeMillis())
        startDashboard()

        assertEquals(activity.getString(R.string.dashboard_offers_suggestions), view<TextView>(R.id.tv_slider_title).text)
        assertEquals(setOf("Koch"), slider().offers.map { it.title }.toSet())
        // The suggestions hold 5 offers, all titled "Koch".
        assertEquals(5, slider().itemCount)
        // the last search's place and radius first, then no place
        val suggestions = searchRequests().filter { it.contains("&jw_jobname=Koch&") }
        // The first suggestion request sends the last search's place with an empty place id and 25
        // km, and the last one sends no place.
        assertTrue(suggestions.first().contains("&jw_jobort=Potsdam&jw_jobort_id=&jw_ort_distance=25&"))
        assertFalse(suggestions.last().contains("jw_jobort"))
        // the list: popular offers instead of new ones
        assertEquals(activity.getString(R.string.dashboard_offers_popular), view<TextView>(R.id.tv_list_title).text)
        assertEquals(3, view<RecyclerView>(R.id.rv_offers_list).adapter!!.itemCount)
    }
}
