package com.quatetra.core.ui.details

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.InternalTracker
import app.analytics.Tracker
import app.data.repository.OffersRepository
import app.data.repository.UtilitiesPrefs
import app.details.DetailsApply
import app.details.DetailsContent
import app.details.DetailsDismiss
import app.details.DetailsState
import app.details.ShortApply
import app.shared.core.ui.migration.isShortApplyUrl
import app.shared.core.ui.migration.toLiveData
import app.util.Result
import com.quatetra.core.data.ui.ApplyType
import com.quatetra.core.data.ui.OfferItem

class DetailsViewModel : ViewModel() {
    lateinit var repository: OffersRepository

    lateinit var useCase: UtilitiesPrefs
    lateinit var analytics: Tracker
    lateinit var detailsRepository: InternalTracker

    lateinit var offer: OfferItem

    private val mutableResult = MutableLiveData<Result<DetailsContent>>()
    val result: LiveData<Result<DetailsContent>> = mutableResult

    private val mutableAction = MutableLiveData<DetailsState>()
    val action: LiveData<DetailsState> = mutableAction.toLiveData()

    var shortApplyStarted = false

    /**
     * Maps the offer's apply type to the state the screen acts on. The offer must be set before
     * calling, and trackEvent only controls whether analytics are logged.
     */
    fun createApplyAction(trackEvent: Boolean): DetailsState {
        return when (offer.applyType) {
            ApplyType.INTERNAL -> {
                if (offer.applyUrl.isShortApplyUrl()) {
                    if (trackEvent) analytics.logEvent("Detailview_Short_Apply")
                    // Set whether or not the event is logged, so the flag reflects every
                    // short-apply start.
                    shortApplyStarted = true
                    // Passes applyUrl without its first seven characters; a null applyUrl gives an
                    // empty string.
                    ShortApply(
                        offer.title,
                        offer.companyName,
                        offer.applyUrl?.substring(7).orEmpty()
                    )
                } else {
                    // Internal offers without a short-apply URL, like unknown types, just dismiss.
                    DetailsDismiss
                }
            }
            ApplyType.EXTERNAL,
            ApplyType.EXTERNAL_NEW -> {
                if (trackEvent) analytics.logEvent("Detailview_Apply")
                // External apply opens applyUrl as a view intent.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(offer.applyUrl)
                )
                DetailsApply(intent)
            }
            else -> DetailsDismiss
        }
    }
}
