package app.cache.offer

import com.quatetra.core.data.ui.ApplyType
import com.quatetra.core.data.ui.OfferState
import com.quatetra.core.data.ui.WorkTime

/**
 * A row of DbOffer as OfferDaoImpl writes and reads it; lists are stored joined by "•".
 */
data class Offer(
    val id: Int?,
    val serverId: Long,
    val trackingKey: String,
    val resourceUrl: String,
    val title: String,
    val location: String,
    val companyName: String,
    val logoUrl: String,
    val date: String,
    val workTimes: List<WorkTime>,
    val tasks: List<String>,
    val qualifications: List<String>,
    val state: OfferState,
    val applyType: ApplyType,
    val applyUrl: String
)
