/*
 * Receives the edited text of the skill search field and starts a search through the skills
 * presenter. Results go to the view model's onSkillsUpdated. Edits made while the field lacks
 * focus are ignored, and a null Editable yields a null query.
 */
package app.splashscreen

import android.text.Editable
import androidx.lifecycle.viewModelScope
import com.quatetra.core.ui.splashscreen.SplashscreenFragment
import com.quatetra.core.utils.controls.ExtraTextInputEditText
import kotlinx.coroutines.launch

class SkillSearchTextWatcher(
    private val fragment: SplashscreenFragment,
    val editText: ExtraTextInputEditText
) : Function1<Editable?, Unit> {

    override fun invoke(editable: Editable?) {
        if (editText.hasFocus()) {
            val viewModel = fragment.viewModel
            val query = editable?.toString()
            // onSkillSearchTextChanged suspends, so it runs in viewModelScope and is cancelled when the view
            // model is cleared.
            viewModel.viewModelScope.launch {
                viewModel.skillsPresenter.onSkillSearchTextChanged(query, viewModel::onSkillsUpdated)
            }
        }
    }
}
