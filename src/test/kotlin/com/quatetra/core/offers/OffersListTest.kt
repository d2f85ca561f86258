/*
 * Drives the same app and stub server as the cards tests, but each test first goes through
 * openList: the dashboard, then the cards for a search, then the cards' toolbar to the list.
 * Assertions read the RecyclerView, the list's view model and its uiState, the local search
 * repository, Robolectric's record of toasts and the stub server's request log. The job-alert
 * tests also fetch the server's meta page directly. The job-alert and distance tests wait on
 * idleState after a click, so they read the screen only once a Success state has no reload
 * running.
 */
package com.quatetra.core.offers

import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import app.cache.search.SearchType
import app.offers.cards.LoadResult
import app.offers.list.OffersListUiState
import com.quatetra.core.Windows
import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.offers.OffersScreens.clickToolbarItem
import com.quatetra.core.offers.OffersScreens.destination
import com.quatetra.core.offers.OffersScreens.openCards
import com.quatetra.core.offers.OffersScreens.screen
import com.quatetra.core.offers.OffersScreens.waitFor
import com.quatetra.core.ui.MainActivity
import com.quatetra.core.ui.offerscards.OffersCardsFragment
import com.quatetra.core.ui.offerslist.OffersListFragment
import de.quatetra.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.JobSearchStubServer
import java.net.URL

/**
 * The offers list, reached from the cards' menu: the search's offers a page at a time, the job-alert switch
 * that subscribes the search at the server and unsubscribes it, a retry row for a page that failed.
 */
@RunWith(RobolectricTestRunner::class)
class OffersListTest {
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
     * Looked up by id on each access, so it is the list of whichever screen is shown now; its
     * adapter can still be null, which openList's wait covers with ?: 0.
     */
    private val MainActivity.list get() = findViewById<RecyclerView>(R.id.list_offers)
    /**
     * As with the cards, the unchecked cast in screen fails here when another screen is on top.
     */
    private val MainActivity.listModel get() = screen<OffersListFragment>().viewModel
    private val MainActivity.jobAlertSwitch get() = findViewById<CompoundButton>(R.id.switch_job_alert)

    /**
     * Kept in the order the server logged them, so last() is the newest search.
     */
    private fun searchRequests() = server.requests().filter { it.startsWith("GET /liveApi/search") }

    /**
     * A Success that is still reloading after a chip or switch click doesn't count; only one whose
     * reloadingState is NONE does.
     */
    private fun idleState(activity: MainActivity) =
        activity.listModel.uiState.value.let { it is OffersListUiState.Success && it.reloadingState == app.offers.ui.ReloadingState.NONE }

    /** From the dashboard to the cards for the search, then the cards' menu to the list. */
    private fun openList(title: String, place: String? = null, distance: Int = 0) = OffersScreens.startAtDashboard().also { scenario ->
        scenario.openCards(title, place, distance)
        // The list is opened only once the cards hold their offers.
        scenario.waitFor { it.screen<OffersCardsFragment>().viewModel.state.value is LoadResult.Success }
        scenario.onActivity { it.clickToolbarItem(R.id.offers_cards_to_list_view) }
        // the list's rows are diffed off the main thread: they are there once the adapter has them
        scenario.waitFor { it.destination == R.id.fragment_offers_list && it.listModel.uiState.value is OffersListUiState.Success &&
            (it.list.adapter?.itemCount ?: 0) > 0 }
    }

    /**
     * Worked trace: the first page shows 20 rows. Scrolling to row 19, the last one, makes the
     * list ask for the next page with jw_start_count=20. Its 14 offers bring the list to 34 rows,
     * after which endReached holds.
     */
    @Test
    fun listShowsTheSearchAndPagesInTheSecondPage() {
        openList("").use { scenario ->
            scenario.onActivity {
                assertEquals(20, it.list.adapter!!.itemCount)
                val row = it.list.getChildAt(0)
                // Row 0 must show the title and company of the view model's first offer.
                val first = it.listModel.successState!!.offers[0]
                assertEquals(first.title, row.findViewById<TextView>(R.id.caption_offer_title).text.toString())
                assertEquals(first.companyName, row.findViewById<TextView>(R.id.caption_company_name).text.toString())
                it.list.scrollToPosition(19)
            }
            scenario.waitFor { it.list.adapter!!.itemCount == 34 }
            assertTrue(searchRequests().last().contains("jw_start_count=20"))
            scenario.onActivity { assertTrue(it.listModel.endReached) }
        }
    }

    @Test
    fun failedPageShowsTheRetryRowAndRetryLoadsIt() {
        openList("").use { scenario ->
            server.failNext("liveApi/search", 500)
            scenario.onActivity { it.list.scrollToPosition(19) }
            scenario.waitFor { it.listModel.successState?.loadState == app.offers.ui.LoadState.ERROR && it.list.adapter!!.itemCount == 21 }
            scenario.onActivity {
                assertEquals(21, it.list.adapter!!.itemCount)
                // Scrolling to the retry row lets the RecyclerView bind it, so
                // findViewHolderForAdapterPosition doesn't return null below.
                it.list.scrollToPosition(20)
            }
            OffersScreens.idle()
            scenario.onActivity {
                val retry = it.list.findViewHolderForAdapterPosition(20)!!.itemView
                assertEquals(it.getString(R.string.offers_list_loading_error), retry.findViewById<TextView>(R.id.caption_error).text.toString())
                // Only checks that some toast was shown for the failed page, not its text.
                assertTrue(ShadowToast.shownToastCount() > 0)
                retry.findViewById<android.view.View>(R.id.ripple).performClick()
            }
            scenario.waitFor { it.list.adapter!!.itemCount == 34 }
            assertEquals(2, searchRequests().count { it.contains("jw_start_count=20") })
        }
    }

    @Test
    fun jobAlertSwitchSubscribesTheSearchThenUnsubscribesIt() {
        openList("Koch").use { scenario ->
            var searchId = 0L
            scenario.onActivity {
                // The search's server id, which the meta page and the unsubscribe request below
                // must name.
                searchId = it.listModel.savedSearch!!.serverId
                assertFalse(it.jobAlertSwitch.isChecked)
                assertEquals(it.getString(R.string.offers_list_job_alert_create), it.findViewById<TextView>(R.id.caption_job_alert).text)
                it.jobAlertSwitch.performClick()
            }
            // jobAlertEnabled and no reload running together mark the subscribe as done.
            scenario.waitFor { idleState(it) && it.listModel.jobAlertEnabled }
            val userId = OffersScreens.app.getSharedPreferences("Quatetra", 0).getString("PersonalUserId", null)!!
            scenario.onActivity {
                assertTrue(it.jobAlertSwitch.isChecked)
                assertEquals(it.getString(R.string.offers_list_job_alert_active), it.findViewById<TextView>(R.id.caption_job_alert).text)
                assertTrue(it.listModel.searchRepository.isJobAlertExist(SearchType.JOB_ALERT, "Koch", null, 0))
            }
            // the server keeps the subscription for this device
            assertTrue(URL(server.baseUrl() + "mobile/meta?jwUID=$userId").readText().contains("id=\"$searchId\""))

            scenario.onActivity { it.jobAlertSwitch.performClick() }
            scenario.waitFor { idleState(it) && !it.listModel.jobAlertEnabled }
            scenario.onActivity {
                assertFalse(it.jobAlertSwitch.isChecked)
                assertFalse(it.listModel.searchRepository.isJobAlertExist(SearchType.JOB_ALERT, "Koch", null, 0))
            }
            // The second click unsubscribes by naming the same search id.
            assertTrue(server.requests().any { it.startsWith("GET /mobile/unsubscribeSearch") && it.contains("jw_subscribed_search=$searchId") })
            assertFalse(URL(server.baseUrl() + "mobile/meta?jwUID=$userId").readText().contains("id=\"$searchId\""))
        }
    }

    @Test
    fun jobAlertSwitchWithoutARegistrationStaysOff() {
        openList("Koch").use { scenario ->
            // no push token: the device can't be registered, so there is no user to subscribe for
            OffersScreens.app.getSharedPreferences("Quatetra", 0).edit().remove("UtilitiesPushToken").commit()
            scenario.onActivity { it.jobAlertSwitch.performClick() }
            // The switch stays off, so the wait is only for the reload to end.
            scenario.waitFor { idleState(it) }
            scenario.onActivity {
                assertFalse(it.jobAlertSwitch.isChecked)
                assertEquals(it.getString(R.string.job_alert_subscribe_server_error), ShadowToast.getTextOfLatestToast())
            }
            // No /mobile/ request at all went out, since there was no user to subscribe for.
            assertFalse(server.requests().any { it.contains("/mobile/") })
        }
    }

    @Test
    fun offerOpensItsDetailsAndTheMenuLeadsBackToTheCards() {
        openList("Koch").use { scenario ->
            var offer: OfferItem? = null
            scenario.onActivity {
                offer = it.listModel.successState!!.offers[0]
                it.list.getChildAt(0).findViewById<android.view.View>(R.id.ripple).performClick()
            }
            OffersScreens.idle()
            scenario.onActivity {
                assertEquals(R.id.fragment_offer_details, it.destination)
                val args = it.navController.currentBackStackEntry!!.arguments!!
                // The OfferItem handed to the details equals the view model's first offer.
                assertEquals(offer, args.getParcelable<OfferItem>("offer"))
                assertFalse(args.getBoolean("isApplyAction"))
                it.onBackPressed()
            }
            OffersScreens.idle()
            scenario.onActivity {
                assertEquals(R.id.fragment_offers_list, it.destination)
                it.clickToolbarItem(R.id.offers_list_to_card_view)
            }
            OffersScreens.idle()
            scenario.onActivity {
                assertEquals(R.id.fragment_offers_cards, it.destination)
                // The cards are opened again for the list's search title.
                assertEquals("Koch", it.navController.currentBackStackEntry!!.arguments!!.getString("jobTitle"))
                it.onBackPressed()
            }
            OffersScreens.idle()
            scenario.onActivity { assertEquals(R.id.fragment_dashboard, it.destination) }
        }
    }

    @Test
    fun distanceChipSearchesAgainAndTheSwitchFollowsTheSearch() {
        openList("", "Berlin", 50).use { scenario ->
            scenario.onActivity {
                assertEquals(8, it.list.adapter!!.itemCount)
                it.jobAlertSwitch.performClick()
            }
            scenario.waitFor { idleState(it) && it.listModel.jobAlertEnabled }
            // 10 km: another search, without a job alert
            scenario.onActivity { it.findViewById<ChipGroup>(R.id.distance_chip_group).getChildAt(0).performClick() }
            scenario.waitFor { idleState(it) && it.list.adapter!!.itemCount == 5 }
            scenario.onActivity {
                // The newest search request carries the first chip's 10 km.
                assertTrue(searchRequests().last().contains("jw_ort_distance=10"))
                assertFalse(it.jobAlertSwitch.isChecked)
                it.findViewById<ChipGroup>(R.id.distance_chip_group).getChildAt(2).performClick()
            }
            scenario.waitFor { idleState(it) && it.list.adapter!!.itemCount == 8 }
            scenario.onActivity {
                // Back on the subscribed search, the switch shows its job alert again.
                assertTrue(it.jobAlertSwitch.isChecked)
                // back leads to the dashboard
                it.onBackPressed()
            }
            OffersScreens.idle()
            scenario.onActivity { assertEquals(R.id.fragment_dashboard, it.destination) }
        }
    }
}
