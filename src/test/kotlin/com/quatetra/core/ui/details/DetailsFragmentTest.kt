/*
 * Runs the offer details screen under Robolectric against a stub server. Each test starts a fresh
 * server, points the app's API at it through a system property, and uses OfferDetailsStart to
 * launch MainActivity on the dashboard and reach the details destination. The scenario extension
 * helpers touch views only inside onActivity and copy the value out, and click also idles the main
 * looper so the next assertion sees the click's effects. Favourite state is checked twice: through
 * the button's icon resource and through the offer DAO that the shown fragment's view model holds.
 */
package com.quatetra.core.ui.details

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ActivityScenario
import com.google.android.material.button.MaterialButton
import com.quatetra.core.Windows
import com.quatetra.core.data.ui.ApplyType
import com.quatetra.core.data.ui.OfferState
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.JobSearchStubServer

/**
 * The offer details, opened from the dashboard as a card opens them, with an offer of the stub's search.
 */
@RunWith(RobolectricTestRunner::class)
class DetailsFragmentTest {
    /**
     * Replaced before every test, so no stub state carries across tests; OfferDetailsStart is
     * given this same instance.
     */
    private lateinit var server: JobSearchStubServer
    /**
     * Built only after the server runs and the API URL property is set, because it keeps the
     * server for its searches and tracker waits.
     */
    private lateinit var start: OfferDetailsStart

    @Before
    fun startServer() {
        server = JobSearchStubServer.start(0)
        // Set before any activity is launched, so the app, which reads this property, sends its
        // requests to this stub.
        System.setProperty("quatetra.api.url", server.baseUrl())
        start = OfferDetailsStart(server)
    }

    @After
    fun stopServer() {
        // Windows left open by the test are closed while the server is still up, the reverse of
        // the setup order.
        Windows.closeAll()
        server.stop()
    }

    /**
     * Clicks the view with the given id, then idles the main looper (500 ms of looper time, then
     * all pending tasks) so listeners and navigation have run before the caller asserts.
     */
    private fun ActivityScenario<MainActivity>.click(id: Int) {
        onActivity { it.findViewById<View>(id).performClick() }
        start.idle()
    }

    /**
     * onActivity runs its block before returning, so the captured text is filled in by the time it
     * is returned.
     */
    private fun ActivityScenario<MainActivity>.text(id: Int): String {
        var text = ""
        onActivity { text = it.findViewById<TextView>(id).text.toString() }
        return text
    }

    /**
     * Reads the drawable resource id that the favourite icon was created from, so the test can
     * tell the two heart drawables apart without comparing images.
     */
    private fun ActivityScenario<MainActivity>.favouriteIcon(): Int {
        var id = 0
        onActivity { id = shadowOf(it.findViewById<MaterialButton>(R.id.button_favorite).icon).createdFromResId }
        return id
    }

    /**
     * Reads the stored state through the DAO of the shown DetailsFragment's view model, the same
     * store the favourite button writes to; runBlocking is needed because the DAO call suspends,
     * and null means no state is stored for that id.
     */
    private fun ActivityScenario<MainActivity>.storedState(serverId: Long): OfferState? {
        var state: OfferState? = null
        onActivity {
            val viewModel = start.shown<DetailsFragment>(it).viewModel
            state = runBlocking { viewModel.offersRepository.offerDao.getOfferState(serverId) }
        }
        return state
    }

    /**
     * A fixed 360 by 640 dp xhdpi screen with native graphics gives real text measurement, which
     * the line count, top and height checks on the buttons rely on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun fromAnOfferCardDetailsShowTheOfferAndTheFavouriteButtonStoresIt() {
        // Taken from the stub's own search before launch, so the later reopening passes the same
        // mapped OfferItem a card would.
        val offer = start.search("Verkäufer", "Berlin").first { it.serverId == 1001L }
        start.launch().use { scenario ->
            start.openFromCard(scenario, "Verkäufer", "Berlin", "Frischmarkt Nord GmbH")

            assertEquals(R.id.fragment_offer_details, start.destination(scenario))
            assertEquals("Verkäufer", scenario.text(R.id.caption_title))
            assertEquals("Frischmarkt Nord GmbH", scenario.text(R.id.caption_company_name))
            assertEquals("Vollzeit, Teilzeit", scenario.text(R.id.caption_work_time))
            // Only the dd.MM.yyyy shape is checked, not a particular day.
            assertTrue(scenario.text(R.id.caption_date).matches(Regex("\\d\\d\\.\\d\\d\\.\\d{4}")))
            scenario.onActivity {
                val page = it.findViewById<WebView>(R.id.details_preview)
                // The preview WebView loads the offer's page from the stub at job/<serverId>.html,
                // which is job/1001.html here.
                assertEquals(server.baseUrl() + "job/1001.html", shadowOf(page).lastLoadedUrl)
                assertEquals(View.VISIBLE, page.visibility)
                assertEquals(View.VISIBLE, it.findViewById<View>(R.id.panel_bottom).visibility)
                assertEquals(View.GONE, it.findViewById<View>(R.id.bottom_navigation).visibility)
                // on a 360 dp phone each button's label takes one line, and the three line up
                val buttons = listOf(R.id.button_favorite, R.id.button_apply, R.id.button_share).map { id -> it.findViewById<MaterialButton>(id) }
                // Each button is compared with the first one, so a single button that wraps or
                // grows taller fails the check.
                assertTrue(buttons.all { b -> b.lineCount == 1 && b.top == buttons[0].top && b.height == buttons[0].height })
            }
            // the internal tracker is told which offer is read
            start.waitUntil { server.trackerPosts("callback/auth/adv/init/v1.0").any { "trk-1001-frischmarkt-nord-gmbh" in it } }
            // Before any click the icon is ic_heart_bottomnav; storing the favourite switches it
            // to ic_heart_big.
            assertEquals(R.drawable.ic_heart_bottomnav, scenario.favouriteIcon())

            scenario.click(R.id.button_favorite)
            // waitUntil keeps idling the looper until the stored state is visible, for up to 10 s,
            // instead of asserting right after the click.
            start.waitUntil { scenario.storedState(1001L) == OfferState.FAVORITE }
            assertEquals(R.drawable.ic_heart_big, scenario.favouriteIcon())

            // opened again, the offer is shown as the favourite it is stored as
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            start.idle()
            // Back from the details screen returns to the cards list it was opened from.
            assertEquals(R.id.fragment_offers_cards, start.destination(scenario))
            // Reopened with the OfferItem from the search, not from the card, so the filled icon
            // can only come from what was stored.
            start.openDetails(scenario, offer)
            assertEquals(R.drawable.ic_heart_big, scenario.favouriteIcon())

            // a second click takes the offer out of the favourites again
            scenario.click(R.id.button_favorite)
            // After the second click the DAO finds no state for 1001 at all.
            start.waitUntil { scenario.storedState(1001L) == null }
            assertEquals(R.drawable.ic_heart_bottomnav, scenario.favouriteIcon())
        }
    }

    /**
     * Uses offer 1002 from the Hamburg search; the assertion before launch guards the premise that
     * its apply type is EXTERNAL.
     */
    @Test
    fun applyFollowsTheOffersApplyTypeShareOffersTheLinkAndBackLeaves() {
        val offer = start.search("Verkäufer", "Hamburg").first { it.serverId == 1002L }
        assertEquals(ApplyType.EXTERNAL, offer.applyType)
        start.launch().use { scenario ->
            start.openDetails(scenario, offer)

            // an external apply opens the company's page
            scenario.click(R.id.button_apply)
            scenario.onActivity {
                // nextStartedActivity removes the intent it returns, so each check consumes only
                // the intent its own click started.
                val started = shadowOf(it).nextStartedActivity
                assertEquals(Intent.ACTION_VIEW, started.action)
                assertEquals(Uri.parse("https://karriere.modehaus-lindner.example/stellen/1002"), started.data)
            }

            // share: the title as text, the page as subject
            scenario.click(R.id.button_share)
            scenario.onActivity {
                val chooser = shadowOf(it).nextStartedActivity
                assertEquals(Intent.ACTION_CHOOSER, chooser.action)
                var send = chooser
                // A chooser may wrap another chooser, so EXTRA_INTENT is followed until the inner
                // intent is reached; the !! fails the test if a chooser carries none.
                while (send.action == Intent.ACTION_CHOOSER) send = send.getParcelableExtra(Intent.EXTRA_INTENT)!!
                assertEquals(Intent.ACTION_SEND, send.action)
                // EXTRA_TEXT carries the offer's resourceUrl and EXTRA_SUBJECT carries its title.
                assertEquals(offer.resourceUrl, send.getStringExtra(Intent.EXTRA_TEXT))
                assertEquals("Verkäufer", send.getStringExtra(Intent.EXTRA_SUBJECT))
            }

            // an offer without any way to apply says so
            start.openDetails(scenario, offer.copy(applyType = ApplyType.NONE, applyUrl = null))
            scenario.click(R.id.button_apply)
            scenario.onActivity {
                // No activity is started, and the message appears in a snackbar instead.
                assertNull(shadowOf(it).nextStartedActivity)
                assertEquals(
                    it.getString(R.string.offer_details_cannot_apply),
                    it.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
                )
            }

            // back (the toolbar's or the device's) leaves each details screen the way it came
            scenario.onActivity { activity ->
                val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
                (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
            }
            start.idle()
            assertEquals(R.id.fragment_offer_details, start.destination(scenario))
            // The toolbar's up button leaves the second details screen for the first, which still
            // shows offer 1002's company.
            assertEquals("Modehaus Lindner KG", scenario.text(R.id.caption_company_name))
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            start.idle()
            // A second back leaves the first details screen for the dashboard, where openDetails
            // first navigated from.
            assertEquals(R.id.fragment_dashboard, start.destination(scenario))
        }
    }

    /**
     * With isApplyAction true, the details destination goes straight on to the apply screen, and
     * the caption joins the title and the company with "bei".
     */
    @Test
    fun applyFromACardOpensTheShortApplyStraightAway() {
        val offer = start.search("Verkäufer", "Berlin").first { it.serverId == 1001L }
        start.launch().use { scenario ->
            start.openDetails(scenario, offer, isApplyAction = true)

            assertEquals(R.id.fragment_apply, start.destination(scenario))
            assertEquals("Verkäufer bei Frischmarkt Nord GmbH", scenario.text(R.id.apply_offer_name))
        }
    }
}
