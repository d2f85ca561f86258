/*
 * Display values for the details screen; work times may be null, unlike the other fields.
 */
package app.details

import com.quatetra.core.data.ui.WorkTime

data class DetailsContent(
    val contentUrl: String,
    val offerTitle: String,
    val offerCompanyName: String,
    val offerDate: String,
    val offerWorkTime: List<WorkTime>?,
    val isFavorite: Boolean,
)
