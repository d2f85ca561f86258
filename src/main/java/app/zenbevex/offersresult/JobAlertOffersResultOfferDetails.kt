/*
 * Navigation event carrying the offer the user tapped in the list.
 */
package app.zenbevex.offersresult

import com.quatetra.core.data.ui.OfferItem

data class JobAlertOffersResultOfferDetails(val offer: OfferItem) : UiEvent()
