package com.quatetra.core

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di.module.CookieStore
import app.injection.zenbevex.ZenbeVexAdapter
import com.quatetra.core.data.ui.JobAlertItem
import com.quatetra.core.data.ui.OfferState
import com.quatetra.core.data.ui.SavedSearchItem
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
import org.robolectric.Shadows.shadowOf
import stubserver.JobSearchStubServer
import java.time.Duration

/**
 * An update from the classic app: its favourites database ("favs", the classic app's tables, version 7) and
 * preferences are there, so the app starts with the migration, which moves the favourite into the app's
 * offers, the job alert into its job alerts and the search history into its last searches, then opens the
 * dashboard.
 */
@RunWith(RobolectricTestRunner::class)
class MigrationTest {
    private lateinit var server: JobSearchStubServer

    @Before
    fun startServer() {
        server = JobSearchStubServer.start(0)
        System.setProperty("quatetra.api.url", server.baseUrl())
    }

    @After
    fun stopServer() = server.stop()

    private val app get() = ApplicationProvider.getApplicationContext<JobApplication>()
    private val classicDatabase get() = app.getDatabasePath("favs")

    /** What the classic app leaves behind: its database and preferences. */
    private fun classicAppData() {
        val file = classicDatabase.apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE SEARCH_HISTORY_ITEM (ID INTEGER PRIMARY KEY AUTOINCREMENT, JOB_MARKET TEXT, SEARCH_PARAMS TEXT)")
            db.execSQL("CREATE TABLE DSEARCHES (ID INTEGER PRIMARY KEY AUTOINCREMENT, LABEL TEXT, MARKET TEXT, START_DATE TEXT)")
            db.execSQL("CREATE TABLE DJOB (ID INTEGER PRIMARY KEY AUTOINCREMENT, GLOBAL_ID TEXT, MARKET TEXT, STATE INTEGER)")
            // state 1: a favourite; state 2: not one
            db.execSQL("INSERT INTO DJOB (GLOBAL_ID, MARKET, STATE) VALUES (?, ?, ?)", arrayOf("1001", "CH_0000381", 1))
            db.execSQL("INSERT INTO DJOB (GLOBAL_ID, MARKET, STATE) VALUES (?, ?, ?)", arrayOf("1002", "CH_0000381", 2))
            // a job alert (its id is the subscription at the server) and a search of the history
            db.execSQL("INSERT INTO DSEARCHES (ID, LABEL, MARKET, START_DATE) VALUES (?, ?, ?, ?)",
                arrayOf(77, "Koch in Berlin (25 km)", "CH_0000381", "2020-05-04 10:00:00"))
            db.execSQL("INSERT INTO SEARCH_HISTORY_ITEM (JOB_MARKET, SEARCH_PARAMS) VALUES (?, ?)",
                arrayOf("CH_0000381", "{\"jw_jobname\":\"Verkäufer\",\"jw_jobort\":\"Hamburg\",\"jw_ort_distance\":10}"))
            db.version = 7
        }
        app.getSharedPreferences("JWApp", 0).edit().putString("CH_0000381_JWUID", "classic-user-1").commit()
        app.getSharedPreferences("prefs", 0).edit().putString("token", "classic-push-token").commit()
    }

    /** Starts the app, which runs the migration, and waits for the dashboard it opens after. */
    private fun startAndMigrate(onDashboard: (ActivityScenario<MainActivity>) -> Unit) {
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            var destination: Int? = null
            scenario.onActivity { destination = it.navController.currentDestination?.id }
            assertEquals(R.id.fragment_migration, destination)
            // the migration talks to the server off the main thread: let the main looper run until it is done
            val deadline = System.currentTimeMillis() + 20_000
            while (destination != R.id.fragment_dashboard && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                scenario.onActivity { destination = it.navController.currentDestination?.id }
            }
            assertEquals(R.id.fragment_dashboard, destination)
            onDashboard(scenario)
        }
    }

    private fun assertClassicDataGone() {
        assertTrue(app.getSharedPreferences("JWApp", 0).all.isEmpty())
        SQLiteDatabase.openDatabase(classicDatabase.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            for (table in listOf("DJOB", "DSEARCHES", "SEARCH_HISTORY_ITEM")) {
                db.rawQuery("SELECT COUNT(*) FROM $table", null).use { c -> c.moveToFirst(); assertEquals(table, 0, c.getInt(0)) }
            }
        }
    }

    private fun favourites() = runBlocking {
        CookieStore().provideOffersDatabase(app).offersDao().getOffers(OfferState.FAVORITE.name, 0, 10)
    }

    @Test
    fun classicFavouriteJobAlertAndHistoryBecomeTheApps() {
        classicAppData()
        startAndMigrate { scenario ->
            // the classic search history is the dashboard's last searches
            scenario.onActivity {
                assertTrue(it.findViewById<View>(R.id.bottom_navigation).isShown)
                val lastSearches = it.findViewById<Spinner>(R.id.sp_last_searches)
                assertTrue(lastSearches.isShown)
                assertEquals(1, lastSearches.adapter.count)
                val search = lastSearches.adapter.getItem(0) as SavedSearchItem
                assertEquals(listOf("Verkäufer", "Hamburg", 10), listOf(search.jobTitle.name, search.location.name, search.location.distance))
                it.findViewById<View>(R.id.navJobAlert).performClick()
            }
            // the classic job alert is one of the app's, under its subscription id
            var alerts: RecyclerView? = null
            val alertsDeadline = System.currentTimeMillis() + 10_000
            while ((alerts?.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < alertsDeadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                scenario.onActivity { alerts = it.findViewById(R.id.list_zenbevex) }
            }
            assertEquals(1, alerts!!.adapter!!.itemCount)
            val alert = (alerts!!.adapter as ZenbeVexAdapter).currentList[0] as JobAlertItem
            assertEquals(listOf(77L, "Koch", "Berlin", 25), listOf(alert.serverId, alert.jobTitle.name, alert.location.name, alert.location.distance))
        }

        val favourites = favourites()
        assertEquals(listOf(1001L), favourites.map { it.serverId })
        assertEquals("Verkäufer", favourites[0].title)
        assertTrue(favourites[0].trackingKey.isNotEmpty())
        assertEquals("classic-push-token", app.getSharedPreferences("Quatetra", 0).getString("UtilitiesPushToken", null))
        assertClassicDataGone()
    }

    @Test
    fun offerDetailsTheServerRefusesMoveNoFavouriteAndTheDashboardStillOpens() {
        classicAppData()
        server.failNext("mobile/result", 500)

        startAndMigrate {}

        assertEquals(emptyList<Long>(), favourites().map { it.serverId })
        assertClassicDataGone()
    }
}
