/*
 * Runs the network use cases against a JobSearchStubServer started on port 0 for each test. The
 * Retrofit services come from SignedUrlClient after the quatetra.api.url system property has been
 * set to the server's base URL. value() unwraps a Resource.Success and throws on any other result.
 * The tests cover paged offer searches, title and place suggestions, subscribing and unsubscribing
 * a search for a registered device, and a single 503 reported as a Resource.Error while the next
 * call succeeds.
 */
package app.usecases

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.data.repository.PersonalDataPrefs
import app.data.repository.UtilitiesPrefs
import app.di.module.SignedUrlClient
import com.quatetra.core.data.entities.SubscriptionsStatusResult
import com.quatetra.core.data.network.JobSearchService
import com.quatetra.core.data.network.MobileService
import com.quatetra.core.data.network.Resource
import com.quatetra.core.data.network.SubscribeSearchService
import com.quatetra.core.data.network.SuggestionService
import com.quatetra.core.data.ui.mapToJobTitleItem
import com.quatetra.core.data.ui.mapToSearchItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import stubserver.JobSearchStubServer

@RunWith(RobolectricTestRunner::class)
class NetworkUseCasesTest {
    private lateinit var server: JobSearchStubServer
    private lateinit var jobSearchService: JobSearchService
    private lateinit var suggestionService: SuggestionService
    private lateinit var mobileService: MobileService
    private lateinit var subscribeSearchService: SubscribeSearchService

    @Before
    fun startServer() {
        server = JobSearchStubServer.start(0)
        // Set before any Retrofit instance is built from the module, so that the services created
        // below use the server's URL.
        System.setProperty("quatetra.api.url", server.baseUrl())
        val module = SignedUrlClient()
        jobSearchService = module.provideJobSearchRetrofit(module.provideGson()).create(JobSearchService::class.java)
        suggestionService = module.provideRetrofit(module.provideGson()).create(SuggestionService::class.java)
        mobileService = module.provideDefaultRetrofit().create(MobileService::class.java)
        subscribeSearchService = module.provideDefaultRetrofit().create(SubscribeSearchService::class.java)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * A Resource.Error makes the cast throw ClassCastException, which fails the test at that call.
     */
    private fun <T : Any> Resource<T>.value(): T = (this as Resource.Success).value

    @Test
    fun offersForTitleAndPlaceArePagedFromTheServer() = runBlocking {
        val useCase = OffersUseCase(jobSearchService)
        val first = useCase.getOffers("Koch", null, "Berlin", null, 30, null, null, page = 0).value().mapToSearchItem()

        assertTrue(first.resultCount > 0)
        // Every offer must have "Koch" in its title and Berlin or Potsdam as its place; the call
        // passes 30 along with Berlin.
        assertTrue(first.offers.all { "Koch" in it.title && it.location in listOf("Berlin", "Potsdam") })
        val all = useCase.getOffers("", null, "", null, null, null, null, page = 0).value().mapToSearchItem()
        // With an empty title and place, page 0 holds 20 offers.
        assertEquals(20, all.offers.size)
        val second = useCase.getOffers("", null, "", null, null, null, null, page = 1).value().mapToSearchItem()
        // Page 1 holds the rest. For example, a resultCount of 25 means page 1 returns 5 offers.
        assertEquals(all.resultCount - 20, second.offers.size)
        // No serverId may show up on both pages.
        assertTrue(second.offers.none { offer -> all.offers.any { it.serverId == offer.serverId } })
    }

    @Test
    fun jobTitleAndLocationSuggestionsMatchTheText() = runBlocking {
        val titles = JobSuggestionUseCase(suggestionService).getJobsSuggestion("koc").value().jobTitles.map { it.mapToJobTitleItem() }
        assertTrue(titles.isNotEmpty())
        // Every suggested name contains "Koch", and no id contains an underscore.
        assertTrue(titles.all { it.name!!.contains("Koch") && !it.id!!.contains('_') })

        val places = LocationSuggestionUseCase(suggestionService).getLocation("Ham").value().entries
        // "Ham" must give exactly one place, Hamburg.
        assertEquals(listOf("Hamburg"), places.map { it.name })
    }

    @Test
    fun searchIsSubscribedThenUnsubscribed() = runBlocking {
        val context: Context = ApplicationProvider.getApplicationContext()
        val prefs = context.getSharedPreferences("Quatetra", Context.MODE_PRIVATE)
        val utilities = UtilitiesPrefs().apply { sharedPreferences = prefs }
        // The push token is stored in the shared "Quatetra" preferences before getUserId runs, and
        // getUserId is given RegisterDeviceUseCase to get an id from the server.
        utilities.setPushToken("push-token-1")
        val userId = GetUserIdUseCase(PersonalDataPrefs().apply { sharedPreferences = prefs }, utilities, RegisterDeviceUseCase(mobileService)).getUserId()
        assertTrue(userId.isNotEmpty())

        // The id of the search to subscribe is taken from an offer search's result.
        val searchId = OffersUseCase(jobSearchService).getOffers("Pflege", null, "", null, null, null, null).value().search!!.id
        assertEquals("SUBSCRIBED", SubscribeSearchUseCase2(subscribeSearchService).subscribeSearch(searchId, userId).value().status)

        @Suppress("UNCHECKED_CAST")
        val status = GetSubscriptionsStatusContinuation(SubscribeSearchUseCase(subscribeSearchService), userId)() as Response<SubscriptionsStatusResult>
        assertEquals(listOf(searchId), status.body()!!.searches.map { it.searchId })

        assertEquals("UNSUBSCRIBED", UnsubscribeSearchUseCase(subscribeSearchService).unsubscribeSearch(searchId, userId).value().status)
        val again = UnsubscribeSearchUseCase(subscribeSearchService).unsubscribeSearch(searchId, userId)
        // A second unsubscribe of the same search must equal Resource.Error("SEARCH_UNKNOWN").
        assertEquals(Resource.Error("SEARCH_UNKNOWN"), again)
    }

    @Test
    fun serverErrorIsReportedByTheUseCase() = runBlocking {
        // Only the next request to /liveApi/search gets a 503, so the retry below succeeds.
        server.failNext("/liveApi/search", 503)
        val result = OffersUseCase(jobSearchService).getOffers("Koch", null, "Berlin", null, null, null, null)
        // The expected prefix has two spaces before the status code.
        assertTrue((result as Resource.Error).message.startsWith("Network call has failed for a following reason:  503"))
        assertTrue(OffersUseCase(jobSearchService).getOffers("Koch", null, "Berlin", null, null, null, null) is Resource.Success)
    }
}
