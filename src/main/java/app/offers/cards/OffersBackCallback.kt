/*
 * While enabled, consumes back presses and sets OffersCardsLoading on the view model's
 * mutableEvents at once, on the main thread.
 */
package app.offers.cards

import androidx.activity.OnBackPressedCallback
import com.quatetra.core.ui.offerscards.OffersCardsFragment

class OffersBackCallback(
    private val fragment: OffersCardsFragment,
    enabled: Boolean,
) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() = fragment.viewModel.mutableEvents.setValue(OffersCardsLoading)
}
