/*
 * Reads and writes cached job offers through the offer DAO. getOffers maps each stored row of one
 * page to a UI item field by field. saveOffer turns the UI item's state into one of three DAO
 * calls: delete, state update or fresh insert.
 */
package app.data.repository

import app.cache.offer.Offer
import app.cache.offer.OfferDao
import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.data.ui.OfferState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OffersRepository(
    val offerDao: OfferDao
) {

    /**
     * Filters on the enum's string form, so the DAO must store state under the same toString text;
     * offset and limit go to the DAO unchanged.
     */
    suspend fun getOffers(
        state: OfferState,
        offset: Int,
        limit: Int
    ): List<com.quatetra.core.data.ui.OfferItem> {
        return offerDao.getOffers(state.toString(), offset, limit).map { cacheItem ->
            com.quatetra.core.data.ui.OfferItem(
                dbId = cacheItem.id,
                serverId = cacheItem.serverId,
                trackingKey = cacheItem.trackingKey,
                resourceUrl = cacheItem.resourceUrl,
                title = cacheItem.title,
                location = cacheItem.location,
                companyName = cacheItem.companyName,
                logoUrl = cacheItem.logoUrl,
                date = cacheItem.date,
                workTimes = cacheItem.workTimes,
                tasks = cacheItem.tasks,
                qualifications = cacheItem.qualifications,
                state = cacheItem.state,
                applyType = cacheItem.applyType,
                applyUrl = cacheItem.applyUrl
            )
        }
    }

    /**
     * Runs on a fire-and-forget coroutine in GlobalScope and returns its Job at once, tied to no
     * lifecycle. State NONE deletes the row, a server id already saved only gets its state
     * updated, and any other offer is inserted whole.
     */
    fun saveOffer(offer: com.quatetra.core.data.ui.OfferItem) = GlobalScope.launch {

        if (offer.state == OfferState.NONE) {
            offerDao.deleteOffer(offer.serverId)
        } else if (offerDao.isOfferSaved(offer.serverId)) {
            offerDao.updateOfferState(offer.serverId, offer.state)
        } else {
            // Nullable logo URL, apply URL and list fields are replaced by empty strings or empty
            // lists before insert.
            offerDao.insertOffer(
                Offer(
                    id = null,
                    serverId = offer.serverId,
                    trackingKey = offer.trackingKey,
                    resourceUrl = offer.resourceUrl,
                    title = offer.title,
                    location = offer.location,
                    companyName = offer.companyName,
                    logoUrl = offer.logoUrl ?: "",
                    date = offer.date,
                    workTimes = offer.workTimes ?: listOf(),
                    tasks = offer.tasks ?: listOf(),
                    qualifications = offer.qualifications ?: listOf(),
                    state = offer.state,
                    applyType = offer.applyType,
                    applyUrl = offer.applyUrl ?: "",
                )
            )
        }
    }
}
