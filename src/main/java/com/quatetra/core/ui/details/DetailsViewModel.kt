/*
 * Turns the current offer into the action the details screen should run when the user applies,
 * based on the offer's apply type and apply URL. The offer field must be set before
 * createApplyAction is called. The view model also holds result and action LiveData for the screen
 * to observe.
 */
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
import app.details.DetailsAction
import app.details.ShortApply
import app.shared.core.ui.migration.isShortApplyUrl
import app.migration.CoroutineUtils.toSingleEvent
import app.util.Result
import com.quatetra.core.data.ui.ApplyType
import com.quatetra.core.data.ui.OfferItem

class DetailsViewModel : ViewModel() {
    lateinit var offersRepository: OffersRepository

    lateinit var utilitiesRepository: UtilitiesPrefs
    lateinit var analytics: Tracker
    lateinit var internalTracker: InternalTracker

    var offer: OfferItem? = null

    val mutableResult = MutableLiveData<Result<DetailsContent>>()
    val result: LiveData<Result<DetailsContent>> = mutableResult

    val mutableAction = MutableLiveData<DetailsAction>()
    val action: LiveData<DetailsAction> = mutableAction.toSingleEvent()

    /**
     * Set to true only inside the short-apply branch of createApplyAction and never reset here, so
     * it records that a short apply was started on this instance.
     */
    var shortApplyStarted = false

    /**
     * trackEvent controls only whether an analytics event is logged, so the same action can be
     * rebuilt without logging it again.
     */
    fun createApplyAction(trackEvent: Boolean): DetailsAction {
        // A null offer throws here.
        val offer = offer!!
        return when (offer.applyType) {
            ApplyType.EMAIL_CLIENT -> {
                // An email-client offer without a short-apply URL falls through to DetailsDismiss.
                if (offer.applyUrl.isShortApplyUrl()) {
                    if (trackEvent) analytics.logEvent("Detailview_Short_Apply")
                    shortApplyStarted = true
                    // The third argument drops the first seven characters of applyUrl, and a null
                    // applyUrl gives an empty string.
                    ShortApply(
                        offer.title,
                        offer.companyName,
                        offer.applyUrl?.substring(7).orEmpty()
                    )
                } else {
                    DetailsDismiss
                }
            }
            // Both apply types share one branch and open applyUrl with an ACTION_VIEW intent.
            ApplyType.EXTERNAL,
            ApplyType.BEWERBUNG2GO -> {
                if (trackEvent) analytics.logEvent("Detailview_Apply")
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
