/*
 * Stores job searches through the DAO. Each write first calls insertSearch, keyed on type, title
 * name, location name and distance. A non-null id only refreshes that row's timestamp. A null id
 * adds a full SavedSearch record instead. Reads page through JOB_ALERT rows.
 */
package app.data.repository

import app.common.data.mapper.asDomainModels
import app.cache.search.SavedSearch
import app.cache.search.SavedSearchDao
import app.cache.search.SearchType
import com.quatetra.core.data.ui.SavedSearchItem
import kotlinx.coroutines.runBlocking

class SearchRepository(
    val searchDao: SavedSearchDao
) {

    /**
     * Looks up the item's title name, location name and distance under the given type.
     */
    fun isSearchSaved(searchType: SearchType, item: SavedSearchItem): Boolean {
        return isJobAlertExist(
            searchType,
            item.jobTitle.name,
            item.location.name,
            item.location.distance
        )
    }

    /**
     * Blocks the calling thread until insertSearch returns. It returns true when insertSearch
     * gives a non-null id. Null names become empty strings and a null distance becomes 0.
     */
    fun isJobAlertExist(
        searchType: SearchType,
        jobTitleName: String?,
        locationName: String?,
        locationDistance: Int?
    ): Boolean = runBlocking {
        val id: Long? = searchDao.insertSearch(
            name = jobTitleName ?: "",
            location = locationName ?: "",
            distance = locationDistance ?: 0,
            type = searchType.name
        )
        return@runBlocking id != null
    }

    suspend fun saveSearch(searchType: SearchType, item: SavedSearchItem) {

        val id: Long? = searchDao.insertSearch(
            name = item.jobTitle.name ?: "",
            location = item.location.name ?: "",
            distance = item.location.distance ?: 0,
            type = searchType.name
        )

        // if the search already exists, just update its timestamp
        if (id != null) {
            // A timestamp of 0 counts as unset, so the current time is used; any other value is
            // kept as given.
            val time = if (item.timestamp == 0L) System.currentTimeMillis() else item.timestamp
            searchDao.updateSearchTimestamp(id, searchType.name, time)
        } else {
            // This record stores a null distance as -1, while the insertSearch call above passed 0
            // for it. Null ids, names and skills become empty strings.
            searchDao.updateSearch(
                SavedSearch(
                    id = null,
                    serverId = item.serverId,
                    jobTitleId = item.jobTitle.id ?: "",
                    jobTitleName = item.jobTitle.name ?: "",
                    locationId = item.location.id ?: "",
                    locationName = item.location.name ?: "",
                    locationDistance = item.location.distance ?: -1,
                    skillsIds = item.skillsIds ?: "",
                    jobTypes = item.jobTypes,
                    type = searchType
                )
            )

            // Only the CACHED_SEARCH type triggers deleteSearches after an add, with its type name
            // and 3.
            if (searchType == SearchType.CACHED_SEARCH) {
                searchDao.deleteSearches(searchType.name, 3)
            }

        }

    }

    /**
     * Returns one page of JOB_ALERT searches, starting at offset and holding at most limit rows,
     * mapped to domain models.
     */
    suspend fun getZenbeVex(offset: Int, limit: Int): List<SavedSearchItem> =
        searchDao.getSearches("JOB_ALERT", offset, limit).asDomainModels()

    /**
     * Passes the id and type name to updateSearchLabel; no other DAO call is made.
     */
    suspend fun deleteSearch(searchType: SearchType, id: Long) {
        searchDao.updateSearchLabel(id, searchType.name)
    }

}
