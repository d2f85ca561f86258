package app.cache.search

/**
 * The DAO of SavedSearchDatabase, implemented by SavedSearchDao_Impl over DbSavedSearch.
 */
interface SavedSearchDao {

    /**
     * Only looks up: the serverId of the row matching all four fields, or null.
     */
    suspend fun insertSearch(name: String, location: String, distance: Int, type: String): Long?

    suspend fun insertSearches(list: List<SavedSearch>)

    suspend fun updateSearch(savedSearch: SavedSearch)

    suspend fun updateSearchTimestamp(serverId: Long, type: String, timestamp: Long)

    /**
     * Deletes the search of this type and serverId.
     */
    suspend fun updateSearchLabel(serverId: Long, type: String)

    suspend fun getSearchesByType(type: String, limit: Int): List<SavedSearch>

    /**
     * Keeps the newest `offset` searches of the type and deletes the rest.
     */
    suspend fun deleteSearches(type: String, offset: Int)

    suspend fun getSearches(type: String, offset: Int, limit: Int): List<SavedSearch>

    suspend fun getSearch(type: String, serverId: Long): SavedSearch?
}
