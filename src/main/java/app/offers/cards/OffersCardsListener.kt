/*
 * Turns card stack callbacks into view model work for the offers card screen. Each swipe looks up
 * the swiped offer in the adapter's list, logs analytics, then either saves a new state or emits
 * an event, and always bumps the reload count. Disappearing cards trigger a one-time job alert,
 * next-page loading or the final state, depending on position. Appearing cards log tracking for
 * the shown offer.
 */
package app.offers.cards

import android.view.View
import app.migration.CoroutineUtils.createShareIntent
import app.offers.ui.ReloadingState
import app.ui.snap.EmptySnapCallback
import com.quatetra.core.data.ui.OfferState
import com.quatetra.core.ui.offerscards.OffersCardsFragment
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.Direction

class OffersCardsListener constructor(
		private val fragment : OffersCardsFragment
) : EmptySnapCallback() {
	// Direction ordinals: 0 left, 1 right, 2 up, 3 down
	override fun onCardSwiped(direction : Direction?) {
		val stack = fragment.binding.cardStack
		// The offer used is the one just below the layout manager's top position, taken as the
		// card that was just swiped away.
		val position = (stack.layoutManager as CardStackLayoutManager).topPosition - 1
		val offer = (stack.adapter as OffersCardsAdapter).offerItems[position]
		// A null direction matches no branch, so nothing is logged or saved.
		when (direction?.ordinal) {
			0 -> fragment.viewModel.let {
				it.analytics.logEvent("Cardview_Swipe_Left")
				it.offersRepository.saveOffer(offer.copy(state = OfferState.IGNORE))
				it.incrementReloadCount()
			}
			1 -> fragment.viewModel.let {
				it.analytics.logEvent("Cardview_Swipe_Right")
				it.internalTracker.logEventForOffer("app-android-apply-card-view")
				// Unlike a left or down swipe, a right swipe saves nothing here and only asks for
				// the details screen in apply mode.
				it.mutableEvents.value = OffersCardsOfferDetails(offer, true)
				it.incrementReloadCount()
			}
			2 -> fragment.viewModel.let {
				it.analytics.logEvent("Cardview_Swipe_Up")
				it.internalTracker.logEventForOffer("app-android-share-card-view")
				it.mutableEvents.value = OffersCardsShare(createShareIntent(offer.resourceUrl, offer.title))
				it.incrementReloadCount()
			}
			3 -> fragment.viewModel.let {
				it.analytics.logEvent("Cardview_Swipe_Down")
				it.internalTracker.logEventForOffer("app-android-favs-card-view")
				it.offersRepository.saveOffer(offer.copy(state = OfferState.FAVORITE))
				it.incrementReloadCount()
			}
		}
	}

	override fun onCardDisappeared(view : View?, position : Int) {
		val viewModel = fragment.viewModel
		val stack = fragment.binding.cardStack
		val itemCount = (stack.adapter as OffersCardsAdapter).offerItems.size
		// The branches are checked in order, so the first match wins. With 7 items, position 2
		// also equals 7 minus 5, but the job alert branch is taken and no page fetch happens.
		if (position == 2 && itemCount > 3) {
			if (!viewModel.isLoading && !viewModel.hasError) {
				// isLoading is set before the event is emitted, so later calls skip this block
				// while it stays true.
				viewModel.isLoading = true
				val args = viewModel.args
				viewModel.mutableEvents.value = OffersCardsJobAlert(
						args.jobId,
						args.jobTitle,
						args.locationName,
						args.locationId,
						viewModel.selectedFilterId ?: args.locationDistance,
						args.jobTypes?.toSet()
				)
			}
		} else if (position == itemCount.minus(5)) {
			// Close to the end of the stack: load the next page
			if (!viewModel.endReached)
				// With 20 items this runs at position 15.
				viewModel.fetchOffersByParams(true)
		} else if (position == itemCount.minus(1) && viewModel.endReached) {
			// With 20 items and the end reached, this runs when position 19 disappears and
			// publishes the final state.
			viewModel.mutableState.value = LoadResult.Finale(viewModel.buildBasicState(), ReloadingState.NONE)
		}
	}

	override fun onCardAppeared(view : View?, position : Int) {
		val stack = fragment.binding.cardStack
		val offers = (stack.adapter as OffersCardsAdapter).offerItems
		fragment.viewModel.let {
			// Inside this block, it refers to the tracker rather than the view model.
			val offer = offers[position]
			it.internalTracker.let {
				it.logOffer(offer.trackingKey, offer.resourceUrl)
				it.logEventForOffer("app-android-minimal-card-view")
			}

		}
	}
}
