/*
 * Holds the state for the job alert offers screen: the offers result, one-shot navigation events
 * and messages, paging fields and the alert id. Its repositories and use cases are lateinit and
 * must be assigned before loading or favorite lookup, since reading them before then throws.
 * Loading runs fetchOffersBySearchIdCoroutine with this whole view model, so that function can
 * read and change the public paging fields and mutable LiveData.
 */
package com.quatetra.core.ui.zenbevex.offersresult

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.data.ui.OfferState
import app.data.repository.OffersRepository
import app.data.repository.SearchRepository
import app.offers.ui.LoadState
import app.migration.CoroutineUtils.toSingleEvent
import app.zenbevex.offersresult.fetchOffersBySearchIdCoroutine
import app.zenbevex.offersresult.OffersResultUiState
import app.zenbevex.offersresult.UiEvent
import app.zenbevex.offersresult.ViewEffect
import app.usecases.GetUserIdUseCase
import app.usecases.OffersSubscribedUseCase
import app.util.Result
import kotlinx.coroutines.launch

class JobAlertOffersResultViewModel : ViewModel() {

    lateinit var offersRepository: OffersRepository
    lateinit var searchRepository: SearchRepository
    lateinit var getUserIdUseCase: GetUserIdUseCase
    lateinit var offersSubscribedUseCase: OffersSubscribedUseCase

    var page = 0
    var loadingMore = false
    /**
     * Remains null until the fragment sets it from its arguments. While it is null, loadOffers
     * does nothing.
     */
    var alertId: Long? = null
    val offers = mutableListOf<OfferItem>()

    // mutable offers state
    val mutableOffersState = MutableLiveData<Result<OffersResultUiState>>()

    val offersState: LiveData<Result<OffersResultUiState>>
        get() = mutableOffersState

    // mutable navigation state
    val mutableNavigation = MutableLiveData<UiEvent>()

    /**
     * The fragment observes the derived stream and writers post to mutableNavigation. errorMessage
     * below is built the same way.
     */
    val navigationEvents: LiveData<UiEvent> = mutableNavigation.toSingleEvent()

    // mutable error message
    val mutableErrorMessage = MutableLiveData<ViewEffect>()

    val errorMessage: LiveData<ViewEffect> = mutableErrorMessage.toSingleEvent()

    var userId = ""

    // Starts loading offers for the current alert id, if there is one
    fun loadOffers(loadMore: Boolean) {
        alertId?.let {
            viewModelScope.launch { fetchOffersBySearchIdCoroutine(this@JobAlertOffersResultViewModel, loadMore, it) }
        }
    }

    // Taking the offers and mapping them to set their fav status as needed.
    suspend fun initFavoriteState(offers: List<OfferItem>): List<OfferItem> {
        // A single DAO query returns which of the given server ids are stored with the FAVORITE
        // state.
        val favorites = offersRepository.offerDao.getExistingServerIds(OfferState.FAVORITE.name, offers.map { it.serverId })
        // If nothing matches, the input list is returned as is, with no copies made.
        if (favorites.isEmpty()) {
            return offers
        }

        // For example, with offers whose ids are 1, 2 and 3 and favorites [2], only offer 2 is
        // copied with state FAVORITE and the others are passed through unchanged.
        return offers.map { offer ->
            if (favorites.any { it == offer.serverId }) {
                offer.copy(state = OfferState.FAVORITE)
            } else {
                offer
            }
        }
    }

    // when we are loading more results, the loading state will be added to the list
    fun updateLoadState(state: LoadState) {
        val offersState = offersState.value

        // The load state changes only while offers are shown. During Loading, Empty or Error this
        // does nothing, so no footer can appear without data.
        if (offersState !is Result.Success) {
            return
        }

        val offers = offersState.value.offers

        // Keeps the same offers and replaces only the load state. The fragment then adds or drops
        // the loading or retry footer.
        mutableOffersState.value = Result.Success(OffersResultUiState(offers, state))
    }
}
