/*
 * Checks the favourites tab and the ignored list against the offers database, which the app and an
 * OffersRepository built here both use. Offers reach the database in one of two ways. They are
 * saved directly with save() before the activity launches, or favoured and ignored by swiping the
 * result cards. The lists are then opened through the bottom navigation or by navigating to their
 * destination. Database writes happen off the main thread, so the tests poll with idleUntil
 * instead of asserting after a single idle(). titleAt scrolls and idles before reading a row,
 * because a RecyclerView only has holders for rows it has laid out.
 */
package com.quatetra.core.savedlist

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.OffersRepository
import app.di.module.CookieStore
import app.offers.cards.OffersCardsAdapter
import com.quatetra.core.ListsTestApp.app
import com.quatetra.core.ListsTestApp.idle
import com.quatetra.core.ListsTestApp.idleUntil
import com.quatetra.core.ListsTestApp.launchToDashboard
import com.quatetra.core.Windows
import com.quatetra.core.data.ui.ApplyType
import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.data.ui.OfferState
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
 * The favourites tab and the ignored list show the offers kept in the app's offers database.
 */
@RunWith(RobolectricTestRunner::class)
class SavedListsTest {
    private lateinit var server: JobSearchStubServer
    /**
     * Built lazily, on first use inside a test, after Robolectric has created the application; it
     * reads and writes the same offers database file the app uses.
     */
    private val repository by lazy { OffersRepository(CookieStore().provideOffersDatabase(app).offersDao()) }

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
     * Builds a saved offer whose title is "Koch" plus its id, so the lists' titles can be checked
     * by id, e.g. offer(1001, …) shows as "Koch 1001"; its link points at the running server.
     */
    private fun offer(id: Long, state: OfferState) = OfferItem(
        null, id, "key-$id", server.baseUrl() + "offer/$id", "Koch $id", "Berlin", "Firma $id", null,
        "2024-01-01", null, null, null, state, ApplyType.EXTERNAL, null
    )

    /**
     * Joins every saveOffer job inside runBlocking, so all rows are written before the caller goes
     * on to launch the activity.
     */
    private fun save(vararg offers: OfferItem) = runBlocking { offers.forEach { repository.saveOffer(it).join() } }

    /**
     * Scrolls the row into view and lets the looper lay it out; returns null if no holder or title
     * view exists at that position.
     */
    private fun RecyclerView.titleAt(position: Int): CharSequence? {
        scrollToPosition(position)
        idle()
        return findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.caption_offer_title)?.text
    }

    /**
     * Sends a synthetic drag from the centre of the cards view: down, a move halfway, a move to
     * the end, then up, 10 ms apart. For dx = -width the finger ends half a width past the left
     * edge.
     */
    private fun swipe(cards: View, dx: Float, dy: Float) {
        val x = cards.width / 2f
        val y = cards.height / 2f
        val time = SystemClock.uptimeMillis()
        listOf(
            MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0),
            MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0),
            MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0),
            MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0),
        ).forEach { cards.dispatchTouchEvent(it) }
        idle()
    }

    @Test
    fun offersFavouredAndIgnoredOnTheCardsShowInTheirLists() {
        // The search below uses this same title, so it goes straight to the cards instead of the
        // skills popup, as the destination check that follows confirms.
        app.getSharedPreferences("Quatetra", 0).edit().putString("SkillsConnectedJobTitle", "Koch").commit()
        launchToDashboard().use { scenario ->
            scenario.onActivity { activity ->
                activity.findViewById<EditText>(R.id.tv_what).apply { requestFocus(); setText("Koch") }
                activity.findViewById<View>(R.id.btn_search).performClick()
                idle()
                assertEquals(R.id.fragment_offers_cards, activity.navController.currentDestination?.id)
                val cards = activity.findViewById<RecyclerView>(R.id.offers_result_cards)
                // More than two offers are needed, so that both swipes have a card to act on.
                assertTrue(idleUntil { (cards.adapter?.itemCount ?: 0) > 2 })
                // The titles are read before swiping, while the first two items are still the ones
                // the swipes will act on.
                val offers = (cards.adapter as OffersCardsAdapter).offerItems
                val favourite = offers[0].title
                val ignored = offers[1].title
                // A full-height swipe down, then a full-width swipe left. The lists checked below
                // expect the first card to end up favoured and the second ignored.
                swipe(cards, 0f, cards.height.toFloat())
                swipe(cards, -cards.width.toFloat(), 0f)
                // Polls until both offers have a stored state, since the swipes write to the
                // database off the main thread.
                assertTrue(idleUntil { runBlocking { offers.take(2).all { repository.offerDao.getOfferState(it.serverId) != null } } })

                activity.findViewById<View>(R.id.fragment_favorites).performClick()
                idle()
                assertEquals(R.id.fragment_favorites, activity.navController.currentDestination?.id)
                val list = activity.findViewById<RecyclerView>(R.id.list_offers)
                assertTrue(idleUntil { list.adapter?.itemCount == 1 })
                assertEquals(favourite, list.titleAt(0))

                // Opened by its destination id, as in the other tests here.
                activity.navController.navigate(R.id.fragment_deleted)
                idle()
                val deleted = activity.findViewById<RecyclerView>(R.id.list_offers)
                assertTrue(idleUntil { deleted.adapter?.itemCount == 1 })
                assertEquals(ignored, deleted.titleAt(0))
            }
        }
    }

    @Test
    fun savedOffersShowInTheirLists() {
        // Seeds one offer of each state before launch, so each list should show exactly one row.
        save(offer(1001, OfferState.FAVORITE), offer(1002, OfferState.IGNORE))
        launchToDashboard().use { scenario ->
            scenario.onActivity { activity ->
                activity.findViewById<View>(R.id.fragment_favorites).performClick()
                idle()
                assertEquals(R.id.fragment_favorites, activity.navController.currentDestination?.id)
                val list = activity.findViewById<RecyclerView>(R.id.list_offers)
                assertTrue(idleUntil { list.adapter?.itemCount == 1 })
                assertEquals("Koch 1001", list.titleAt(0))
                assertEquals(View.GONE, activity.findViewById<View>(R.id.favorites_empty_title).visibility)

                // nothing in the app leads to the ignored list: it is opened by its destination
                activity.navController.navigate(R.id.fragment_deleted)
                idle()
                val ignored = activity.findViewById<RecyclerView>(R.id.list_offers)
                assertTrue(idleUntil { ignored.adapter?.itemCount == 1 })
                assertEquals("Koch 1002", ignored.titleAt(0))
                // Back from the ignored list returns to the dashboard, not to the favourites tab
                // opened before it.
                activity.onBackPressed()
                idle()
                assertEquals(R.id.fragment_dashboard, activity.navController.currentDestination?.id)
            }
        }
    }

    @Test
    fun unfavouringAnOfferInItsDetailsTakesItOffTheListAndOutOfTheDatabase() {
        // Offer 1003 is saved after 1001, and the list shows it first; the paging test below shows
        // the same order, last saved at the top.
        save(offer(1001, OfferState.FAVORITE), offer(1003, OfferState.FAVORITE))
        launchToDashboard().use { scenario ->
            scenario.onActivity { activity ->
                activity.findViewById<View>(R.id.fragment_favorites).performClick()
                idle()
                val list = activity.findViewById<RecyclerView>(R.id.list_offers)
                assertTrue(idleUntil { list.adapter?.itemCount == 2 })
                assertEquals("Koch 1003", list.titleAt(0))
                list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ripple).performClick()
                idle()
                assertEquals(R.id.fragment_offer_details, activity.navController.currentDestination?.id)
                // Tapping favourite on an offer already favoured removes it, as the database check
                // that follows expects.
                activity.findViewById<View>(R.id.button_favorite).performClick()
                // the offers database is written off the main thread
                assertTrue(idleUntil { runBlocking { repository.offerDao.getOfferState(1003) } == null })
                activity.onBackPressed()
                idle()
                assertEquals(R.id.fragment_favorites, activity.navController.currentDestination?.id)
                val shown = activity.findViewById<RecyclerView>(R.id.list_offers)
                assertTrue(idleUntil { shown.adapter?.itemCount == 1 })
                assertEquals("Koch 1001", shown.titleAt(0))
            }
        }
        // Checked after the scenario has closed: only the offer unfavoured in its details lost its
        // row, and the other kept its state.
        assertEquals(OfferState.FAVORITE, runBlocking { repository.offerDao.getOfferState(1001) })
    }

    @Test
    fun nothingSavedShowsTheEmptyStateWhoseButtonLeadsToTheSearch() {
        launchToDashboard().use { scenario ->
            scenario.onActivity { activity ->
                activity.findViewById<View>(R.id.fragment_favorites).performClick()
                idle()
                // The empty group is shown only once the empty result has arrived, so the test
                // polls for it.
                assertTrue(idleUntil { activity.findViewById<View>(R.id.favorites_group_empty).visibility == View.VISIBLE })
                assertTrue(activity.findViewById<View>(R.id.favorites_empty_title).isShown)
                assertEquals(View.GONE, activity.findViewById<View>(R.id.list_offers).visibility)
                activity.findViewById<View>(R.id.favorites_empty_action_search).performClick()
                idle()
                assertEquals(R.id.fragment_dashboard, activity.navController.currentDestination?.id)
            }
        }
    }

    @Test
    fun scrollingToTheEndPagesInTheNextFavourites() {
        // Saves 25 favourites with ids 2001 to 2025.
        save(*(1..25).map { offer(2000L + it, OfferState.FAVORITE) }.toTypedArray())
        launchToDashboard().use { scenario ->
            scenario.onActivity { activity ->
                activity.findViewById<View>(R.id.fragment_favorites).performClick()
                idle()
                val list = activity.findViewById<RecyclerView>(R.id.list_offers)
                // The first page holds 20 rows: the newest, 2025, at position 0, down to 2025 − 19
                // = 2006 at position 19.
                assertTrue(idleUntil { list.adapter?.itemCount == 20 })
                assertEquals("Koch 2025", list.titleAt(0))
                assertEquals("Koch 2006", list.titleAt(19))
                // scrolled again until the loading row shows: a scroll before the list's layout settled loads nothing
                val paged = idleUntil {
                    if (list.adapter?.itemCount == 20) list.scrollBy(0, 10_000)
                    list.adapter?.itemCount == 25
                }
                assertTrue("items: ${list.adapter?.itemCount}", paged)
                // With all 25 rows loaded, position 24 holds the oldest, 2001.
                assertEquals("Koch 2001", list.titleAt(24))
            }
        }
    }

    @Test
    fun ignoredOfferFavouredInItsDetailsMovesToTheFavourites() {
        save(offer(1002, OfferState.IGNORE))
        launchToDashboard().use { scenario ->
            scenario.onActivity { activity ->
                activity.navController.navigate(R.id.fragment_deleted)
                idle()
                val list = activity.findViewById<RecyclerView>(R.id.list_offers)
                // The row's holder is polled for, because the list loads from the database
                // asynchronously.
                assertTrue(idleUntil { list.findViewHolderForAdapterPosition(0) != null })
                list.findViewHolderForAdapterPosition(0)!!
                    .itemView.findViewById<View>(R.id.ripple).performClick()
                idle()
                activity.findViewById<View>(R.id.button_favorite).performClick()
                // Favouring an ignored offer stores FAVORITE for it; the poll waits for the
                // off-thread write.
                assertTrue(idleUntil { runBlocking { repository.offerDao.getOfferState(1002) } == OfferState.FAVORITE })
                activity.onBackPressed()
                idle()
                // the list's last offer left it: the empty state
                assertEquals(R.id.fragment_deleted, activity.navController.currentDestination?.id)
                assertTrue(idleUntil { activity.findViewById<View>(R.id.deleted_empty_title).isShown })
                assertEquals(View.GONE, activity.findViewById<View>(R.id.list_offers).visibility)
            }
        }
    }
}
