/*
 * Round-trips data through three Room databases and their repositories under Robolectric: a saved
 * search, an offer moved between states, and a skill list that is replaced as a whole. Each test
 * builds its database in the application context and uses it through a repository, blocking on the
 * suspend calls with runBlocking. Offer saves return a job that is joined before anything is read
 * back. Values are compared field by field or with copy(), which takes over fields the store sets
 * itself, such as the search timestamp.
 */
package app.data

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.cache.search.SearchType
import app.data.repository.OffersRepository
import app.data.repository.SearchRepository
import app.data.repository.SkillsRepository
import com.quatetra.core.data.ui.ApplyType
import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.data.ui.LocationItemFull
import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.data.ui.OfferState
import com.quatetra.core.data.ui.SavedSearchItem
import com.quatetra.core.data.ui.SkillItem
import com.quatetra.core.database.offers.OffersDatabase
import com.quatetra.core.database.searches.SavedSearchDatabase
import com.quatetra.core.database.skills.SkillsDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabasesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun searchIsStoredAndReadBack() = runBlocking {
        // A database built on the file "searches". The checks below expect exactly one row, so the
        // test relies on this file starting empty.
        val db = Room.databaseBuilder(context, SavedSearchDatabase::class.java, "searches").build()
        val repository = SearchRepository(db.savedSearchDao())
        val item = SavedSearchItem(
            serverId = 77,
            jobTitle = JobTitleItem("j1", "Koch"),
            location = LocationItemFull("l1", "Berlin", 20),
            skillsIds = "3,7",
            jobTypes = listOf("Vollzeit", "Minijob")
        )
        // Saved as JOB_ALERT. The query on CACHED_SEARCH below shows that the two types are kept
        // apart.
        repository.saveSearch(SearchType.JOB_ALERT, item)

        val stored = repository.getZenbeVex(0, 10)
        assertEquals(1, stored.size)
        // The timestamp is taken from the stored row because saving sets it. Every other field,
        // including the skillsIds string and the jobTypes list, must come back unchanged.
        assertEquals(item.copy(timestamp = stored[0].timestamp), stored[0])
        assertEquals(listOf<SavedSearchItem>(), repository.searchDao.getSearchesByType(SearchType.CACHED_SEARCH.name, 10))
    }

    @Test
    fun offerIsListedByItsState() = runBlocking {
        val db = Room.databaseBuilder(context, OffersDatabase::class.java, "offers").build()
        val repository = OffersRepository(db.offersDao())
        val offer = OfferItem(
            serverId = 4711, trackingKey = "t", resourceUrl = "/job/4711", title = "Koch",
            location = "Berlin", companyName = "Kantine GmbH", logoUrl = null, date = "2026-12-01",
            workTimes = null, tasks = listOf("kochen", "planen"), qualifications = null,
            state = OfferState.FAVORITE, applyType = ApplyType.EMAIL_CLIENT, applyUrl = "mailto:a@b.de"
        )
        // join waits until the save has finished, so the reads below see it.
        repository.saveOffer(offer).join()

        val favorites = repository.getOffers(OfferState.FAVORITE, 0, 10)
        assertEquals(1, favorites.size)
        assertEquals(listOf(4711L, "Koch", listOf("kochen", "planen"), ApplyType.EMAIL_CLIENT),
            favorites[0].let { listOf(it.serverId, it.title, it.tasks, it.applyType) })
        // no qualifications are stored as an empty list and come back as one
        assertEquals(0, favorites[0].qualifications?.size)
        // A FAVORITE offer must not appear under IGNORE.
        assertEquals(0, repository.getOffers(OfferState.IGNORE, 0, 10).size)

        // Saving the same serverId with a new state moves the offer. It leaves FAVORITE and
        // appears exactly once under IGNORE, so the save replaces the row rather than adding one.
        repository.saveOffer(offer.copy(state = OfferState.IGNORE)).join()
        assertEquals(0, repository.getOffers(OfferState.FAVORITE, 0, 10).size)
        assertEquals(4711L, repository.getOffers(OfferState.IGNORE, 0, 10).single().serverId)

        repository.saveOffer(offer.copy(state = OfferState.NONE)).join()
        // Saving with OfferState.NONE removes the stored state, so the lookup for 4711 returns
        // null.
        assertNull(db.offersDao().getOfferState(4711))
    }

    @Test
    fun savingSkillsReplacesAllSkills() = runBlocking {
        val db = Room.databaseBuilder(context, SkillsDatabase::class.java, "skills").build()
        val repository = SkillsRepository(db.skillsDao())
        // Set by hand because the test builds the repository itself.
        repository.sharedPreferences = context.getSharedPreferences("skills", Context.MODE_PRIVATE)

        repository.saveSkills("Koch", listOf(SkillItem("1", "Backen", false), SkillItem("2", "Braten", false)))
        // A second save for the same title replaces the first list: only skill "3" is left, and
        // the count is 1.
        repository.saveSkills("Koch", listOf(SkillItem("3", "Grillen", false)))

        // The skill comes back with its third argument true, though it was saved with false.
        assertEquals(listOf(SkillItem("3", "Grillen", true)), repository.getAll())
        assertEquals(1, repository.getSkillsCount())
    }
}
