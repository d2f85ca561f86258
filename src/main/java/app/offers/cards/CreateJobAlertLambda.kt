/*
 * Handles the create-job-alert action: sets WAIT reloading state, logs an analytics event with the
 * job title, then creates the alert in viewModelScope.
 */
package app.offers.cards

import androidx.lifecycle.viewModelScope
import app.offers.ui.ReloadingState
import com.quatetra.core.ui.offerscards.OffersCardsFragment
import kotlinx.coroutines.launch

class CreateJobAlertLambda(private val owner: OffersCardsFragment) : () -> Unit {

    override fun invoke() {
        val fragment = owner
        fragment.viewModel.apply {
            mutableState.value = state.value.withReloadingState(ReloadingState.WAIT)
            val item = buildSavedSearchItem()
            analytics.logEventWithTitle("Cardview_Create_Jobalert", item.jobTitle.name)
            // Creation runs asynchronously; invoke returns before it finishes.
            viewModelScope.launch {
                createJobAlert(item)
            }
        }
    }
}
