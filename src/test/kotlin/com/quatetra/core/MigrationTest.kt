package com.quatetra.core

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di.module.CookieStore
import com.quatetra.core.data.ui.OfferState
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
 * offers and then opens the dashboard.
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

    @Test
    fun classicFavouriteBecomesAnAppFavourite() {
        val app = ApplicationProvider.getApplicationContext<JobApplication>()
        val file = app.getDatabasePath("favs").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE SEARCH_HISTORY_ITEM (ID INTEGER PRIMARY KEY AUTOINCREMENT, JOB_MARKET TEXT, SEARCH_PARAMS TEXT)")
            db.execSQL("CREATE TABLE DSEARCHES (ID INTEGER PRIMARY KEY AUTOINCREMENT, LABEL TEXT, MARKET TEXT, START_DATE TEXT)")
            db.execSQL("CREATE TABLE DJOB (ID INTEGER PRIMARY KEY AUTOINCREMENT, GLOBAL_ID TEXT, MARKET TEXT, STATE INTEGER)")
            // state 1: a favourite; state 2: not one
            db.execSQL("INSERT INTO DJOB (GLOBAL_ID, MARKET, STATE) VALUES (?, ?, ?)", arrayOf("1001", "CH_0000381", 1))
            db.execSQL("INSERT INTO DJOB (GLOBAL_ID, MARKET, STATE) VALUES (?, ?, ?)", arrayOf("1002", "CH_0000381", 2))
            db.version = 7
        }
        app.getSharedPreferences("JWApp", 0).edit().putString("CH_0000381_JWUID", "classic-user-1").commit()
        app.getSharedPreferences("prefs", 0).edit().putString("token", "classic-push-token").commit()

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
        }

        val favourites = runBlocking {
            CookieStore().provideOffersDatabase(app).offersDao().getOffers(OfferState.FAVORITE.name, 0, 10)
        }
        assertEquals(listOf(1001L), favourites.map { it.serverId })
        assertEquals("Verkäufer", favourites[0].title)
        assertTrue(favourites[0].trackingKey.isNotEmpty())
        assertTrue(app.getSharedPreferences("JWApp", 0).all.isEmpty())
        assertEquals("classic-push-token", app.getSharedPreferences("Quatetra", 0).getString("UtilitiesPushToken", null))
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT COUNT(*) FROM DJOB", null).use { c -> c.moveToFirst(); assertEquals(0, c.getInt(0)) }
        }
    }
}
