package app.cache.offer

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.quatetra.core.data.ui.OfferState

@Dao
interface OfferDao {

    /**
     * On a unique-index conflict, REPLACE deletes the old row and inserts a new one, which gets a
     * new generated id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOffer(offer: DbOffer)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOffers(offers: List<DbOffer>)

    @Query("SELECT * FROM DbOffer WHERE trackingKey = :query LIMIT :limit OFFSET :offset")
    suspend fun getOffers(query: String, limit: Int, offset: Int): List<DbOffer>

    /**
     * These match serverId alone, so they cover every trackingKey the offer is stored under.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM DbOffer WHERE serverId= :id)")
    suspend fun isOfferSaved(id: Long): Boolean

    @Query("SELECT user_state FROM DbOffer WHERE serverId= :id")
    suspend fun getOfferState(id: Long): OfferState

    @Query("UPDATE DbOffer SET user_state= :state WHERE serverId=:id")
    suspend fun updateOfferState(id: Long, state: OfferState)

    @Query("DELETE FROM DbOffer WHERE serverId= :id")
    suspend fun deleteOffer(id: Long)

    /**
     * Returns those serverIds that are already stored under this trackingKey.
     */
    @Query("SELECT serverId FROM DbOffer WHERE trackingKey=:query AND serverId IN (:serverIds)")
    suspend fun getExistingServerIds(query: String, serverIds: List<Long>): List<Long>
}
