/*
 * Handles taps on the details screen's favorite, apply and share buttons by reading and updating
 * the fragment's DetailsViewModel. Favorite flips the offer between FAVORITE and NONE, saves it,
 * and re-emits the current Success result with the new isFavorite flag. Apply and share post a
 * one-off value to mutableAction, which DetailsFragment observes to start an activity, navigate or
 * show a snackbar. Favorite and share read viewModel.offer with !!, so the offer must already be
 * set before a tap; DetailsFragment.onViewCreated sets it.
 */
package com.quatetra.core.ui.details

import android.view.View
import app.details.DetailsDismiss
import app.details.DetailsShare
import app.migration.CoroutineUtils
import app.util.Result
import com.quatetra.core.data.ui.OfferState

/**
 * One listener class serves all three buttons; actionType picks the action and must be one of the
 * ACTION_TYPE constants.
 */
class ActionClickListener(
    private val actionType: Int,
    private val fragment: DetailsFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionType) {
            ACTION_TYPE_FAVORITE -> {
                with(fragment.viewModel) {
                    analytics.logEvent("Detailview_Fav")
                    internalTracker.logEventForOffer("app-android-favs-detailview")
                    // switch the state in storage
                    offer!!.run {
                        // Any state other than FAVORITE becomes FAVORITE, so FAVORITE becomes NONE
                        // and NONE becomes FAVORITE.
                        val newOffer = if (state == OfferState.FAVORITE) {
                            copy(state = OfferState.NONE)
                        } else {
                            copy(state = OfferState.FAVORITE)
                        }

                        // Assigning offer before saving keeps the view model's copy and the saved
                        // copy in step, and the isFavorite flag computed below reads this new
                        // value.
                        offer = newOffer
                        offersRepository.saveOffer(newOffer)
                    }
                    // update the UI
                    (result.value as? Result.Success)?.run {
                        // A new Success value makes the fragment's result observer redraw the
                        // heart icon from isFavorite.
                        mutableResult.value = Result.Success(
                            value.copy(isFavorite = offer?.state == OfferState.FAVORITE)
                        )
                    }
                }
            }
            ACTION_TYPE_SHARE -> {
                with(fragment.viewModel) {
                    analytics.logEvent("Detailview_Share")
                    internalTracker.logEventForOffer("app-android-share-detailview")
                    val shareIntent = CoroutineUtils.createShareIntent(
                        content = offer!!.resourceUrl,
                        subject = offer!!.title
                    )
                    mutableAction.value = DetailsShare(shareIntent)
                }
            }
            ACTION_TYPE_APPLY -> {
                with(fragment.viewModel) {
                    // A missing offer, or a null or empty applyUrl, gives DetailsDismiss, which
                    // the fragment shows as a snackbar.
                    mutableAction.value = if (offer?.applyUrl.isNullOrEmpty()) {
                        // no apply in-app, no URL to do it too
                        DetailsDismiss
                    } else {
                        internalTracker.logEventForOffer("app-android-apply-detailview")
                        createApplyAction(true)
                    }
                }
            }
            else -> {
                throw NullPointerException()
            }
        }
    }

    companion object {
        const val ACTION_TYPE_FAVORITE = 2
        const val ACTION_TYPE_APPLY = 1
        const val ACTION_TYPE_SHARE = 0
    }
}
