/*
 * Offers a get-all and a delete-all query for each of the three tables mapped by the migration
 * entities. Read a table before clearing it, because after a clear its get returns an empty list.
 */
package app.cache.migration

import androidx.room.Dao
import androidx.room.Query

@Dao
interface MigrationDao {

    // Job Alerts
    @Query("SELECT * FROM DbJobAlert")
    suspend fun getZenbeVex(): List<DbMigrationZenbeVex>

    @Query("DELETE FROM DbJobAlert")
    suspend fun clearZenbeVex()

    // Search History
    @Query("SELECT * FROM DbSearches")
    suspend fun getSearchHistory(): List<DbMigrationSearchHistory>

    @Query("DELETE FROM DbSearches")
    suspend fun clearSearchHistory()

    // Offers Status
    @Query("SELECT * FROM DbOfferStatus")
    suspend fun getOffersStatus(): List<DbMigrationOffersStatus>

    @Query("DELETE FROM DbOfferStatus")
    suspend fun clearOffersStatus()
}
