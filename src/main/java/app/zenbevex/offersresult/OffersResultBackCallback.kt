package app.zenbevex.offersresult

import androidx.activity.OnBackPressedCallback
import com.quatetra.core.ui.zenbevex.offersresult.JobAlertOffersResultFragment

/**
 * Callback used to intercept the system "back" button on the JOB ALERT offers
 * results screen.
 */
class OffersResultBackCallback(
    private val fragment: JobAlertOffersResultFragment,
    enabled: Boolean
) : OnBackPressedCallback(enabled) {

    /**
     * The back press is always consumed here and turned into an IdleEvent.
     */
    override fun handleOnBackPressed() {
        with(fragment) {
            viewModel.mutableNavigation.value = IdleEvent
        }
    }
}
