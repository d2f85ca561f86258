package com.quatetra.core.ui.details

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di.module.SignedUrlClient
import app.usecases.OffersUseCase
import com.quatetra.core.JobApplication
import com.quatetra.core.data.network.JobSearchService
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.data.ui.mapToSearchItem
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubserver.JobSearchStubServer
import java.time.Duration

/**
 * The way to the offer details for the details and apply tests: the app starts past the onboarding
 * (to the dashboard) against the stub server, and an offer of the stub's search, mapped as the cards
 * and lists map it, is opened as they open it (the details destination with "offer" and "isApplyAction").
 */
class OfferDetailsStart(val server: JobSearchStubServer) {
    val app: JobApplication = ApplicationProvider.getApplicationContext()

    init {
        // FileProvider keeps each authority's roots in a static cache; every Robolectric test has
        // another data directory, so the roots of an earlier test must not be reused
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** The offers the stub's search finds for a title and a place. */
    fun search(title: String, place: String): List<OfferItem> {
        val module = SignedUrlClient()
        val service = module.provideJobSearchRetrofit(module.provideGson()).create(JobSearchService::class.java)
        val result = runBlocking { OffersUseCase(service).getOffers(title, null, place, null, 30, null, null, page = 0) }
        return (result as Resource.Success).value.mapToSearchItem().offers
    }

    /** Starts the app on the dashboard, once the internal tracker has opened its session. */
    fun launch(): ActivityScenario<MainActivity> {
        app.getSharedPreferences("Quatetra", Context.MODE_PRIVATE).edit().putBoolean("UtilitiesFirstStart", false).commit()
        val scenario = ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        waitUntil { server.trackerPosts("callback/auth/context/init/v1.0").isNotEmpty() }
        // the tracker takes the server's answer a moment after the server has recorded the post
        Thread.sleep(200)
        idle()
        assertEquals(R.id.fragment_dashboard, destination(scenario))
        return scenario
    }

    fun openDetails(scenario: ActivityScenario<MainActivity>, offer: OfferItem, isApplyAction: Boolean = false) {
        scenario.onActivity {
            it.navController.navigate(R.id.fragment_offer_details, bundleOf("offer" to offer, "isApplyAction" to isApplyAction))
        }
        idle()
    }

    /** The offers cards of a search, then the Details button of the company's card. */
    fun openFromCard(scenario: ActivityScenario<MainActivity>, title: String, place: String, company: String) {
        scenario.onActivity {
            it.navController.navigate(R.id.fragment_offers_cards, bundleOf("searchId" to 0L, "jobId" to null, "jobTitle" to title,
                "locationName" to place, "locationId" to null, "locationDistance" to 30, "skillsIds" to null, "jobTypes" to null))
        }
        var card: View? = null
        waitUntil {
            scenario.onActivity { activity ->
                val cards = activity.findViewById<ViewGroup>(R.id.offers_result_cards)
                card = (0 until cards.childCount).map { cards.getChildAt(it) }
                    .firstOrNull { it.findViewById<TextView>(R.id.tv_cardview_company).text.toString() == company }
            }
            card != null
        }
        card!!.findViewById<View>(R.id.b_cardview_details).performClick()
        idle()
    }

    fun destination(scenario: ActivityScenario<MainActivity>): Int? {
        var id: Int? = null
        scenario.onActivity { id = it.navController.currentDestination?.id }
        return id
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> shown(activity: MainActivity): T =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as T

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until the condition holds (work on other threads included), 10 s at most. */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue("condition not met in 10 s", condition())
    }
}
