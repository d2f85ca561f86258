/*
 * Function object for list item clicks, which posts each tapped offer to the view model's
 * navigation state as a details event.
 */
package app.zenbevex.offersresult

import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.ui.zenbevex.offersresult.JobAlertOffersResultFragment

class OfferClickHandler(
    val fragment: JobAlertOffersResultFragment
) : (OfferItem) -> Unit {
    override fun invoke(offer: OfferItem) {
        with(fragment) {
            viewModel.mutableNavigation.value = JobAlertOffersResultOfferDetails(offer)
        }
    }
}
