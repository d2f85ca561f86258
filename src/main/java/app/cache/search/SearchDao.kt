/*
 * Queries DbSearch, the table of saved searches. Many reads and writes filter on the searchType
 * text. Rows are ordered newest timestamp first, so updateSearchTimestamp moves a row to the front
 * of getSearches and getSearchesByType and protects it from pruning by deleteSearches while it is
 * within the limit.
 */
package app.cache.search

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface SearchDao {

    /**
     * Returns the id of a row whose four filter columns equal the arguments exactly, across every
     * search type.
     */
    @Query(
        "SELECT id FROM DbSearch WHERE jobTitleId=:jobTitleId AND locationId=:locationId " +
                "AND locationDistance=:locationDistance AND skillsIds=:skillsIds"
    )
    suspend fun insertSearch(
        jobTitleId: String,
        locationId: String,
        locationDistance: Int,
        skillsIds: String
    ): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSearches(searches: List<DbSavedSearch>)

    @Update
    suspend fun updateSearch(search: DbSavedSearch)

    @Query(
        "UPDATE DbSearch SET timestamp=:limit WHERE id = :id AND searchType=:query"
    )
    suspend fun updateSearchTimestamp(id: Long, query: String, limit: Long)

    @Query(
        "UPDATE DbSearch SET locationName=:label WHERE id = :id"
    )
    suspend fun updateSearchLabel(id: Long, label: String)

    @Query(
        "SELECT * FROM DbSearch WHERE searchType=:type ORDER BY timestamp DESC LIMIT :limit"
    )
    suspend fun getSearchesByType(type: String, limit: Int): List<DbSavedSearch>

    /**
     * Keeps only the newest limit rows of the type: with 12 JOB_ALERT rows and a limit of 10, the
     * two oldest are deleted, and rows of other types are untouched.
     */
    @Query("DELETE FROM DbSearch WHERE id NOT IN (SELECT id FROM DbSearch WHERE searchType=:type ORDER BY timestamp DESC LIMIT :limit) AND searchType=:type")
    suspend fun deleteSearches(type: String, limit: Int)

    @Query(
        "SELECT * FROM DbSearch WHERE searchType=:query ORDER BY " +
                "timestamp DESC LIMIT :limit OFFSET :offset"
    )
    suspend fun getSearches(query: String, limit: Int, offset: Int): List<DbSavedSearch>

    @Query("SELECT * FROM DbSearch WHERE id=:id AND searchType=:query")
    suspend fun getSearch(query: String, id: Long): DbSavedSearch
}
