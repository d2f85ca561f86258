/*
 * Action that carries the chosen offer; the fragment opens its details.
 */
package app.savedlist

import com.quatetra.core.data.ui.OfferItem

data class SavedListOfferDetails(val offer: OfferItem) : SavedListAction()
