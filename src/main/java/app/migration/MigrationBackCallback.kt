package app.migration

import androidx.activity.OnBackPressedCallback
import com.quatetra.core.ui.migration.MigrationFragment

class MigrationBackCallback(
    private val fragment: MigrationFragment,
    enabled: Boolean,
) : OnBackPressedCallback(enabled) {

    /**
     * While enabled, this callback takes the back press and passes MigrationEvent.Proceed to
     * eventsSource.
     */
    override fun handleOnBackPressed() {
        fragment.viewModel.eventsSource.value = MigrationEvent.Proceed
    }
}
