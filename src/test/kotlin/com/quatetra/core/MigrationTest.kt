package com.quatetra.core

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.data.repository.SkillsRepository
import app.di.module.CookieStore
import app.injection.zenbevex.ZenbeVexAdapter
import com.orm.SugarContext
import com.quatetra.core.data.ui.JobAlertItem
import com.quatetra.core.data.ui.OfferState
import com.quatetra.core.data.ui.SavedSearchItem
import com.quatetra.core.data.ui.SkillItem
import com.quatetra.core.database.skills.SkillsDatabase
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import de.quatetra.jana.JobState
import de.quatetra.jana.QuatetraApp
import de.quatetra.jana.activity.ActivityHelper
import de.quatetra.jana.database.Djob
import de.quatetra.jana.database.Dsearches
import de.quatetra.jana.database.SearchHistoryItem
import de.quatetra.jana.network.SearchParams
import de.quatetra.jana.util.SearchLabelUtil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubserver.JobSearchStubServer
import java.time.Duration
import java.util.Date

/**
 * An update from the classic app: its Sugar database ("favs", version 7) and preferences ("prefs", "JWApp")
 * are there, so the app starts with the migration, which moves the favourites into the app's offers, the job
 * alarm into its job alerts, the search history into its last searches and the skills into its skills, then
 * opens the dashboard.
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
    fun stopServer() {
        Windows.closeAll()
        server.stop()
    }

    private val app get() = ApplicationProvider.getApplicationContext<JobApplication>()
    private val classicDatabase get() = app.getDatabasePath("favs")

    /**
     * What the classic app leaves behind, written through its own classes: its Application on this
     * package's files (as on a device where it ran before), then favourites, a job alarm, searches,
     * skills, push token and user id as its screens store them.
     */
    private fun classicAppData(alarmPlace: String = "Berlin", alarmRadius: String? = "25") {
        val classic = QuatetraApp()
        ReflectionHelpers.callInstanceMethod<Unit>(classic, "attach", ReflectionHelpers.ClassParameter.from(Context::class.java, app))
        classic.onCreate()
        // the market StartActivity leaves the classic app on
        classic.setJobMarket(app.resources.getStringArray(R.array.jobmarkets).last())
        for ((job, state) in listOf(1001L to JobState.FAV, 1009L to JobState.FAV, 1002L to JobState.READ)) {
            Djob().apply { id = job; globalId = "B$job"; market = classic.jobMarket; this.state = state.ordinal }.save()
        }
        Dsearches().apply { id = 77L; market = classic.jobMarket; startDate = SearchParams.dateToString(Date())
            label = SearchLabelUtil.buildLabel("Koch", alarmPlace, alarmRadius, null) }.save()
        for ((what, where) in listOf("Verkäufer" to "Hamburg", "Koch" to "Köln")) {
            val params = SearchParams().apply { this.what = what; this.where = where; radius = "10" }
            ActivityHelper.saveLastSearch(classic, params)
            SearchHistoryItem().apply { jobMarket = classic.jobMarket; saveParams(params.toMap()) }.save()
        }
        val skills = """{"skills":[{"localId":"3","title":"Kassenerfahrung"},{"localId":"9","title":"Teamfähigkeit"}]}"""
        ActivityHelper.saveSkills(classic, ActivityHelper.skillsToJson(ActivityHelper.parseSkills(skills)).toString())
        ActivityHelper.savePushToken(classic, "classic-push-token")
        classic.saveUniqueId(classic.jobMarket, "classic-user-1")
        SugarContext.terminate()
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
    fun classicFavouritesJobAlarmSearchesAndSkillsBecomeTheApps() {
        classicAppData()
        startAndMigrate { scenario ->
            // the classic search history is the dashboard's last searches
            scenario.onActivity {
                assertTrue(it.findViewById<View>(R.id.bottom_navigation).isShown)
                val lastSearches = it.findViewById<Spinner>(R.id.sp_last_searches)
                assertTrue(lastSearches.isShown)
                val searches = (0 until lastSearches.adapter.count).map { i -> lastSearches.adapter.getItem(i) as SavedSearchItem }
                assertEquals(setOf(listOf("Verkäufer", "Hamburg", 10), listOf("Koch", "Köln", 10)),
                    searches.map { s -> listOf(s.jobTitle.name, s.location.name, s.location.distance) }.toSet())
                it.findViewById<View>(R.id.navJobAlert).performClick()
            }
            // the classic job alarm is one of the app's job alerts, under its subscription id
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

        // the two favourites, not the job only read
        val favourites = favourites()
        assertEquals(setOf(1001L, 1009L), favourites.map { it.serverId }.toSet())
        assertTrue(favourites.all { it.trackingKey.isNotEmpty() })
        // the skills, for the title last searched
        val skills = Room.databaseBuilder(app, SkillsDatabase::class.java, "skills").build()
        assertEquals(listOf(SkillItem("3", "Kassenerfahrung", true), SkillItem("9", "Teamfähigkeit", true)),
            runBlocking { SkillsRepository(skills.skillsDao()).getAll() })
        skills.close()
        val appPrefs = app.getSharedPreferences("Quatetra", 0)
        assertEquals(listOf("Koch", "classic-push-token"), listOf(appPrefs.getString("SkillsConnectedJobTitle", null), appPrefs.getString("UtilitiesPushToken", null)))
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

    @Test
    fun aJobAlarmForAPlaceWithBracketsAndNoRadiusMovesToo() {
        classicAppData("Frankfurt (Oder)", null)

        startAndMigrate {}

        assertClassicDataGone()
    }
}
