/*
 * Drives the real MainActivity under Robolectric against a JobSearchStubServer that is started
 * before each test. The server's address goes into the quatetra.api.url system property before any
 * test launches the app. Each test starts at the dashboard through OffersScreens and opens the
 * cards with a search's arguments. It then alternates between waitFor or idle, which run the main
 * looper until the app's background work has landed, and onActivity, which acts on or reads the
 * screen. Assertions check the views, the view model, the navigation back stack, the offers
 * database and the requests the stub server logged, and the counts and companies they expect are
 * the stub server's answers to each search. After each test the windows are closed first and the
 * server is stopped second.
 */
package com.quatetra.core.offers

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.cache.search.SearchType
import app.di.module.CookieStore
import app.offers.cards.LoadResult
import com.google.android.material.chip.Chip
import com.quatetra.core.Windows
import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.data.ui.OfferState
import com.quatetra.core.offers.OffersScreens.clickToolbarItem
import com.quatetra.core.offers.OffersScreens.destination
import com.quatetra.core.offers.OffersScreens.drag
import com.quatetra.core.offers.OffersScreens.openCards
import com.quatetra.core.offers.OffersScreens.screen
import com.quatetra.core.offers.OffersScreens.waitFor
import com.quatetra.core.ui.MainActivity
import com.quatetra.core.ui.offerscards.OffersCardsFragment
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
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
import stubserver.JobSearchStubServer

/**
 * The offers cards, opened from the dashboard for a search: the server's offers as a stack of cards; a swipe
 * left ignores the top offer, right opens it to apply, up shares it, down keeps it as a favourite; after the
 * third card the job-alert prompt offers to subscribe the search.
 */
@RunWith(RobolectricTestRunner::class)
class OffersCardsTest {
    /**
     * A new server for every test, so a test's request log holds only the requests its own app
     * made.
     */
    private lateinit var server: JobSearchStubServer

    @Before
    fun startServer() {
        server = JobSearchStubServer.start(0)
        // Set before any test launches the activity; the tests then check that the app's requests
        // show up in this server's log.
        System.setProperty("quatetra.api.url", server.baseUrl())
    }

    @After
    fun stopServer() {
        // JUnit runs this after every test, failed ones too, so no window of one test is still
        // open in the next.
        Windows.closeAll()
        server.stop()
    }

    /**
     * Evaluated again on each access, so it follows whichever screen the nav host shows now; the
     * cast in screen is unchecked, so a ClassCastException surfaces here when another screen is on
     * top.
     */
    private val MainActivity.cards get() = screen<OffersCardsFragment>()

    private fun MainActivity.topCard(): View {
        val manager = cards.binding.cardStack.layoutManager as CardStackLayoutManager
        // findViewByPosition gives null when the top card isn't laid out, and the !! turns that
        // into a failure at this point rather than later.
        return manager.findViewByPosition(manager.topPosition)!!
    }

    /**
     * The companies tell the stub server's offers apart, so tests read this to see which card a
     * swipe brought to the top.
     */
    private fun MainActivity.topCompany() = topCard().findViewById<TextView>(R.id.tv_cardview_company).text.toString()

    /**
     * The drag starts at the stack's middle; screen y grows downwards, so (0, -200) is up and (0,
     * 200) is down, while (-200, 0) is left and (200, 0) is right.
     */
    private fun MainActivity.swipe(dx: Float, dy: Float) = drag(cards.binding.cardStack, dx, dy)

    /**
     * Reads the stored offers through a fresh CookieStore rather than through the app's view
     * models; runBlocking lets the test make the DAO call from its own thread and wait for the
     * rows, which are then reduced to their server ids.
     */
    private fun storedOffers(state: OfferState) = runBlocking {
        CookieStore().provideOffersDatabase(OffersScreens.app).offersDao().getOffers(state.name, 0, 10)
    }.map { it.serverId }

    /**
     * Only Success counts, so waitFor(::loaded) runs out its ten seconds on a search that ends
     * Empty or Error; those tests wait on their own state instead.
     */
    private fun loaded(activity: MainActivity) = activity.cards.viewModel.state.value is LoadResult.Success

    @Test
    fun cardsShowTheServersOffersForTheSearch() {
        OffersScreens.startAtDashboard().use { scenario ->
            scenario.openCards("Verkäufer")
            scenario.waitFor(::loaded)
            scenario.onActivity {
                // The title is sent percent-encoded as UTF-8, so "ä" appears as %C3%A4 in the
                // logged request.
                assertTrue(server.requests().any { r -> r.startsWith("GET /liveApi/search") && r.contains("jw_jobname=Verk%C3%A4ufer") })
                // itemCount counts the whole stack of six offers, not only the cards drawn.
                assertEquals(6, it.cards.binding.cardStack.adapter!!.itemCount)
                // isShown also needs every parent to be visible and the view to be attached, so it
                // proves the card is really on screen.
                assertTrue(it.topCard().isShown)
                assertEquals("Verkäufer", it.topCard().findViewById<TextView>(R.id.tv_cardview_title).text.toString())
                assertEquals("Frischmarkt Nord GmbH", it.topCompany())
                assertEquals("Berlin", it.topCard().findViewById<TextView>(R.id.tv_cardview_location).text.toString())
                // no place searched: no distance filter
                assertFalse(it.cards.binding.header.distanceChips.isShown)
            }
        }
    }

    @Test
    fun swipeLeftIgnoresAndSwipeDownKeepsAFavourite() {
        OffersScreens.startAtDashboard().use { scenario ->
            scenario.openCards("Verkäufer")
            scenario.waitFor(::loaded)
            scenario.onActivity { it.swipe(-200f, 0f) }
            // Lets the work that the swipe posted run before the top card is read.
            OffersScreens.idle()
            scenario.onActivity {
                assertEquals("Buchhandlung Seitenweise", it.topCompany())
                it.swipe(0f, 200f)
            }
            OffersScreens.idle()
            scenario.onActivity { assertEquals("Modehaus Lindner KG", it.topCompany()) }
            // the repository writes in the background
            scenario.waitFor { storedOffers(OfferState.IGNORE).isNotEmpty() && storedOffers(OfferState.FAVORITE).isNotEmpty() }
            // The lists are compared exactly, not only as non-empty: each swipe stored just its
            // own offer, each in its own state.
            assertEquals(listOf(1001L), storedOffers(OfferState.IGNORE))
            assertEquals(listOf(1004L), storedOffers(OfferState.FAVORITE))
        }
    }

    @Test
    fun swipeUpSharesTheOffer() {
        OffersScreens.startAtDashboard().use { scenario ->
            scenario.openCards("Verkäufer")
            scenario.waitFor(::loaded)
            scenario.onActivity { it.swipe(0f, -200f) }
            OffersScreens.idle()
            scenario.onActivity {
                // Robolectric records started activities instead of opening them; this takes the
                // next recorded one off that record.
                val chooser = shadowOf(it).nextStartedActivity
                assertEquals(Intent.ACTION_CHOOSER, chooser.action)
                val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                assertEquals(Intent.ACTION_SEND, share.action)
                // The link is the stub server's own base URL followed by job/1001.html, 1001 being
                // the offer that was on top.
                assertEquals(server.baseUrl() + "job/1001.html", share.getStringExtra(Intent.EXTRA_TEXT))
                assertEquals("Verkäufer", share.getStringExtra(Intent.EXTRA_SUBJECT))
                assertEquals(R.id.fragment_offers_cards, it.destination)
                assertEquals("Buchhandlung Seitenweise", it.topCompany())
            }
        }
    }

    @Test
    fun swipeRightOpensTheOfferToApplyAndTheButtonOpensItToRead() {
        OffersScreens.startAtDashboard().use { scenario ->
            scenario.openCards("Verkäufer")
            scenario.waitFor(::loaded)
            scenario.onActivity { it.swipe(200f, 0f) }
            OffersScreens.idle()
            scenario.onActivity {
                // The details entry is looked up by its id because the apply form is already above
                // it; getBackStackEntry throws if the details are not on the back stack.
                val args = it.navController.getBackStackEntry(R.id.fragment_offer_details).arguments!!
                assertEquals(1001L, args.getParcelable<OfferItem>("offer")!!.serverId)
                assertTrue(args.getBoolean("isApplyAction"))
                // the offer is applied to by mail: the details go on to the apply form
                assertEquals(R.id.fragment_apply, it.destination)
                assertEquals("bewerbung@frischmarkt-nord.example", it.navController.currentBackStackEntry!!.arguments!!.getString("email"))
                // The first back leaves the apply form for the details; the second, below, leaves
                // the details for the cards.
                it.onBackPressed()
            }
            OffersScreens.idle()
            scenario.onActivity {
                assertEquals(R.id.fragment_offer_details, it.destination)
                it.onBackPressed()
            }
            OffersScreens.idle()
            // back at the cards, on the next one; its button opens it to read
            scenario.onActivity {
                assertEquals(R.id.fragment_offers_cards, it.destination)
                assertEquals("Buchhandlung Seitenweise", it.topCompany())
                // The button is found inside the top card's own view, so it opens that card's
                // offer, 1004, and not the one swiped before.
                it.topCard().findViewById<View>(R.id.b_cardview_details).performClick()
            }
            OffersScreens.idle()
            scenario.onActivity {
                assertEquals(R.id.fragment_offer_details, it.destination)
                val args = it.navController.currentBackStackEntry!!.arguments!!
                assertEquals(1004L, args.getParcelable<OfferItem>("offer")!!.serverId)
                assertFalse(args.getBoolean("isApplyAction"))
            }
        }
    }

    @Test
    fun jobAlertPromptAfterTheThirdCardSubscribesTheSearch() {
        OffersScreens.startAtDashboard().use { scenario ->
            scenario.openCards("Verkäufer")
            scenario.waitFor(::loaded)
            repeat(3) {
                scenario.onActivity { it.swipe(-200f, 0f) }
                OffersScreens.idle()
            }
            scenario.onActivity {
                assertEquals(R.id.dialog_job_alert_edit, it.destination)
                // The dialog sits among the nav host's child fragments; single() fails if there is
                // no DialogFragment there or more than one.
                val dialog = it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                    .childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!
                val title = dialog.findViewById<TextView>(R.id.edit_job_title)
                assertEquals("Verkäufer", title.text.toString())
                assertFalse("the search is shown, not edited", title.isEnabled)
                dialog.findViewById<View>(R.id.tb_activate).performClick()
            }
            scenario.waitFor { it.cards.viewModel.hasError }
            scenario.onActivity {
                assertEquals(R.id.fragment_offers_cards, it.destination)
                val searchId = it.cards.viewModel.searchId!!
                // The subscribe request must carry this stored user id together with the view
                // model's search id; startAtDashboard put a push token in place for the device's
                // registration.
                val userId = it.getSharedPreferences("Quatetra", 0).getString("PersonalUserId", null)!!
                assertTrue(server.requests().any { r ->
                    r.startsWith("GET /mobile/subscribeSearch") && r.contains("jwUID=$userId") && r.contains("jw_search_id=$searchId")
                })
                // Besides the server's subscription, the search is also stored locally as a job
                // alert.
                assertTrue(it.cards.viewModel.searchRepository.isJobAlertExist(SearchType.JOB_ALERT, "Verkäufer", null, 0))
            }
        }
    }

    @Test
    fun filterChipsSearchAgainAndTheListKeepsThem() {
        OffersScreens.startAtDashboard().use { scenario ->
            scenario.openCards("", "Berlin", 50)
            scenario.waitFor(::loaded)
            scenario.onActivity {
                assertEquals(8, it.cards.binding.cardStack.adapter!!.itemCount)
                val distances = it.cards.binding.header.distanceChips
                assertEquals("50", it.findViewById<Chip>(distances.checkedChipId).tag)
                (it.cards.binding.header.jobTypeChips.getChildAt(0) as Chip).performClick()
            }
            // loaded alone already holds from the first answer, so the wait also asks for the
            // clicked chip to be enabled again before reading the new result.
            scenario.waitFor { loaded(it) && it.cards.binding.header.jobTypeChips.getChildAt(0).isEnabled }
            scenario.onActivity {
                // last picks the newest search request, the one the chip caused; it throws if no
                // such request was logged.
                assertTrue(server.requests().last { r -> r.contains("/liveApi/search") }.contains("jw_product_types=Jobangebot"))
                assertEquals(6, it.cards.binding.cardStack.adapter!!.itemCount)
                (it.cards.binding.header.distanceChips.getChildAt(0) as Chip).performClick()
            }
            scenario.waitFor { loaded(it) && it.cards.binding.header.distanceChips.getChildAt(0).isEnabled }
            scenario.onActivity {
                assertTrue(server.requests().last { r -> r.contains("/liveApi/search") }.contains("jw_ort_distance=10"))
                assertEquals(4, it.cards.binding.cardStack.adapter!!.itemCount)
                it.clickToolbarItem(R.id.offers_cards_to_list_view)
            }
            OffersScreens.idle()
            scenario.onActivity {
                assertEquals(R.id.fragment_offers_list, it.destination)
                val args = it.navController.currentBackStackEntry!!.arguments!!
                assertEquals(10, args.getInt("locationDistance"))
                assertEquals(listOf("Jobangebot"), args.getStringArray("jobTypes")!!.toList())
                // another distance than the search's: its stored search id does not apply
                assertEquals(0L, args.getLong("searchId"))
            }
        }
    }

    @Test
    fun lastCardSwipedShowsTheAllSeenPanelWhichLoadsTheCardsAgain() {
        OffersScreens.startAtDashboard().use { scenario ->
            scenario.openCards("Koch", "Berlin", 50)
            scenario.waitFor(::loaded)
            scenario.onActivity {
                assertEquals(1, it.cards.binding.cardStack.adapter!!.itemCount)
                assertEquals("Kantine am Park GmbH", it.topCompany())
                assertTrue(it.topCard().isShown)
                it.swipe(-200f, 0f)
            }
            OffersScreens.idle()
            scenario.onActivity {
                assertTrue(it.findViewById<View>(R.id.layout_state_finale).isShown)
                assertFalse(it.cards.binding.cardStack.isShown)
                // The reload loads the search again, and the same single card comes back even
                // though it was just swiped left.
                it.findViewById<View>(R.id.offers_result_finale_action_reload).performClick()
            }
            scenario.waitFor(::loaded)
            scenario.onActivity {
                assertFalse(it.findViewById<View>(R.id.layout_state_finale).isShown)
                assertEquals("Kantine am Park GmbH", it.topCompany())
            }
        }
    }

    @Test
    fun threeCardsSwipedShowTheAllSeenPanel() {
        OffersScreens.startAtDashboard().use { scenario ->
            scenario.openCards("", "Potsdam", 25)
            scenario.waitFor(::loaded)
            scenario.onActivity { assertEquals(3, it.cards.binding.cardStack.adapter!!.itemCount) }
            repeat(3) {
                scenario.onActivity { it.swipe(-200f, 0f) }
                OffersScreens.idle()
            }
            scenario.onActivity { assertTrue(it.findViewById<View>(R.id.layout_state_finale).isShown) }
        }
    }

    @Test
    fun cardsThatFailedToLoadStillSwitchToTheList() {
        OffersScreens.startAtDashboard().use { scenario ->
            server.failNext("liveApi/search", 500)
            scenario.openCards("Koch")
            scenario.waitFor { it.cards.viewModel.state.value is LoadResult.Error }
            scenario.onActivity { it.clickToolbarItem(R.id.offers_cards_to_list_view) }
            OffersScreens.idle()
            scenario.onActivity { assertEquals(R.id.fragment_offers_list, it.destination) }
        }
    }

    @Test
    fun nextPageIsLoadedBeforeTheStackRunsOut() {
        OffersScreens.startAtDashboard().use { scenario ->
            scenario.openCards("")
            scenario.waitFor(::loaded)
            var companies = emptyList<String>()
            // onActivity returns the scenario, not the block's value, so the names are copied out
            // through the local var.
            scenario.onActivity { companies = it.cards.viewModel.state.value.let { s -> (s as LoadResult.Success).value.map { o -> o.companyName } } }
            assertEquals(20, companies.size)
            repeat(16) { swiped ->
                scenario.onActivity { it.swipe(-200f, 0f) }
                OffersScreens.idle()
                // the job-alert prompt after the third card is closed
                if (swiped == 2) scenario.onActivity {
                    it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                        .childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!.onBackPressed()
                }
            }
            // Both the grown stack and endReached are waited for before the request log and the
            // top card are read.
            scenario.waitFor { it.cards.binding.cardStack.adapter!!.itemCount > 4 + 1 && it.cards.viewModel.endReached }
            scenario.onActivity {
                assertTrue(server.requests().last { r -> r.contains("/liveApi/search") }.contains("jw_start_count=20"))
                // the 4 cards not seen yet, then the 14 of the second page
                assertEquals(18, it.cards.binding.cardStack.adapter!!.itemCount)
                assertEquals(companies[16], it.topCompany())
            }
        }
    }

    @Test
    fun noOffersShowTheEmptyPanelAndBackLeadsToTheDashboard() {
        OffersScreens.startAtDashboard().use { scenario ->
            scenario.openCards("Zauberer")
            // Zauberer gets no offers from the stub server, so the state becomes Empty and this
            // wait takes the place of loaded.
            scenario.waitFor { it.cards.viewModel.state.value is LoadResult.Empty }
            scenario.onActivity {
                assertTrue(it.findViewById<View>(R.id.layout_state_empty).isShown)
                it.findViewById<View>(R.id.offers_result_empty_action_search).performClick()
            }
            OffersScreens.idle()
            scenario.onActivity { assertEquals(R.id.fragment_dashboard, it.destination) }
            scenario.openCards("Koch")
            scenario.waitFor(::loaded)
            // Back from cards that did load also goes to the dashboard they were opened from.
            scenario.onActivity { it.onBackPressed() }
            OffersScreens.idle()
            scenario.onActivity { assertEquals(R.id.fragment_dashboard, it.destination) }
        }
    }
}
