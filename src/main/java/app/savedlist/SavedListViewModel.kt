/*
 * Keeps a paged, in-memory list of offers fetched for the subclass's offerState and publishes
 * copies of it through offersResult. Selecting an offer records it and posts a details action
 * through the selection event.
 */
package app.savedlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.repository.OffersRepository
import app.migration.CoroutineUtils.toSingleEvent
import app.util.Result
import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.data.ui.OfferState

abstract class SavedListViewModel(
    val offersRepository: OffersRepository
) : ViewModel() {

    val offersResult = MutableLiveData<Result<SavedListState>>()
    val offersResultLiveData: LiveData<Result<SavedListState>>
        get() = offersResult
    val offerSelectedEvent = MutableLiveData<SavedListAction>()
    val offerSelectedEventLiveData: LiveData<SavedListAction> = offerSelectedEvent.toSingleEvent()

    /**
     * Multiplied by the page size of twenty, this gives the offset of the next page to fetch. It
     * grows by one after each loaded page.
     */
    var pageIndex = 0
    val offers = mutableListOf<OfferItem>()
    var selectedOffer: OfferItem? = null
    var endReached = false


    open fun selectOffer(offer: OfferItem) {
        selectedOffer = offer
        offerSelectedEvent.value = SavedListOfferDetails(offer)
    }

    open fun onOfferRemoved() {
    }

    abstract val offerState: OfferState

}
