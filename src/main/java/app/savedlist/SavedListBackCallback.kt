/*
 * Back press sets DismissEvent on offerSelectedEvent, and the fragment's observer then navigates
 * to the dashboard.
 */
package app.savedlist

import androidx.activity.OnBackPressedCallback

class SavedListBackCallback(private val fragment: SavedListFragment, enabled: Boolean) :
    OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        fragment.getViewModel().offerSelectedEvent.value = DismissEvent
    }
}
