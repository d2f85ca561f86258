/*
 * Reads and writes DbOffer rows. Inserts replace any row they conflict with, and getOffers pages
 * through one state by descending id. The other queries match rows by serverId, and
 * getExistingServerIds also filters by state.
 */
package app.cache.offer

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.quatetra.core.data.ui.OfferState

@Dao
interface OfferDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOffer(offer: Offer)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOffers(offers: List<Offer>)

    /**
     * With offset 20 and limit 20, this returns the 21st to 40th newest rows in that state.
     */
    @Query("SELECT * FROM DbOffer WHERE state = :state ORDER BY id DESC LIMIT :limit OFFSET :offset")
    suspend fun getOffers(state: String, offset: Int, limit: Int): List<Offer>

    /**
     * These match serverId alone; getOfferState is null when no row has it.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM DbOffer WHERE serverId= :id)")
    suspend fun isOfferSaved(id: Long): Boolean

    @Query("SELECT state FROM DbOffer WHERE serverId= :id")
    suspend fun getOfferState(id: Long): OfferState?

    @Query("UPDATE DbOffer SET state= :state WHERE serverId=:id")
    suspend fun updateOfferState(id: Long, state: OfferState)

    /**
     * The index only makes trackingKey and serverId unique as a pair, so this query and
     * updateOfferState affect every row that shares the serverId.
     */
    @Query("DELETE FROM DbOffer WHERE serverId= :id")
    suspend fun deleteOffer(id: Long)

    /**
     * Returns those serverIds that are already stored with this state.
     */
    @Query("SELECT serverId FROM DbOffer WHERE state=:state AND serverId IN (:serverIds)")
    suspend fun getExistingServerIds(state: String, serverIds: List<Long>): List<Long>
}
