/*
 * Handles an offer click by logging the detail-view opening to analytics and the internal tracker,
 * then posting OffersListOfferDetails with the item.
 */
package app.offers.list

import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.ui.offerslist.OffersListFragment

class OfferClickListener(private val fragment: OffersListFragment) : (OfferItem) -> Unit {
    override fun invoke(item: OfferItem) {
        with(fragment.viewModel) {
            analytics.logEvent("Listview_Open_Details")
            internalTracker.logEvent("app-android-detailview-list-view")
            messageData.postValue(OffersListOfferDetails(item))
        }
    }
}
