/*
 * Turns each text change in the skills search into a suggestion lookup inside the view model's
 * coroutine scope.
 */
package app.dashboard.filter

import android.text.Editable
import androidx.lifecycle.viewModelScope
import com.quatetra.core.ui.dashboard.SkillsPopupFragment
import kotlinx.coroutines.launch

class SkillsTextChangedHandler(private val skillsPopupFragment: SkillsPopupFragment) : (Editable?) -> Unit {
    override fun invoke(text: Editable?) {
        // The text is copied to a String before launching, because the Editable may change before
        // the coroutine runs.
        val searchText = text?.toString()
        skillsPopupFragment.viewModel.viewModelScope.launch {
            skillsPopupFragment.viewModel.onSkillSearchTextChanged(searchText)
        }

    }

}
