/*
 * Back-press callback that, while enabled, posts a Dismissed event instead of the default back
 * handling.
 */
package app.offers.list

import androidx.activity.OnBackPressedCallback
import com.quatetra.core.ui.offerslist.OffersListFragment

class OffersListBackCallback(private val fragment: OffersListFragment, enabled: Boolean) :
    OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        fragment.viewModel.messageData.postValue(Dismissed)
    }
}
