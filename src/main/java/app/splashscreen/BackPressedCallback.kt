/*
 * Walks the splash steps backwards on a back press, from intervals to skills to location. On the
 * location step, or when no step is set, it posts an exit event.
 */
package app.splashscreen

import androidx.activity.OnBackPressedCallback
import app.offers.ui.EditState
import com.quatetra.core.ui.splashscreen.SplashscreenFragment

class BackPressedCallback(
    private val fragment: SplashscreenFragment,
    enabled: Boolean
) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
        val viewModel = fragment.viewModel
        when (viewModel.screenState.value) {
            SplashStep.LOCATION -> {
                viewModel.stepEvents.value = ExitEvent
            }
            SplashStep.SKILLS -> {
                val presenter = viewModel.skillsPresenter
                // With no edit in progress, the press leaves the skills step. Otherwise it only
                // ends the current edit and stays on skills.
                if (presenter.state.value == EditState.NONE) {
                    viewModel.screenState.value = SplashStep.LOCATION
                    viewModel.stepEvents.value = ShowLocationEvent
                } else {
                    presenter.state.value = EditState.NONE
                }
            }
            SplashStep.INTERVALS -> {
                // The checked skills are reloaded before the skills step is shown again.
                viewModel.skillsPresenter.loadCheckedSkills()
                viewModel.screenState.value = SplashStep.SKILLS
                viewModel.stepEvents.value = ShowSkillsEvent
            }
            null -> {
                viewModel.stepEvents.value = ExitEvent
            }
        }
    }
}
