/*
 * Takes a skill search query and its results and passes both to the view model's onSkillsUpdated.
 * It can be used wherever a function from a String and a list of SkillsResult to Unit is expected.
 */
package app.splashscreen

import android.widget.AutoCompleteTextView
import com.quatetra.core.data.entities.SkillsResult
import com.quatetra.core.ui.splashscreen.SplashscreenFragment

class SkillSearchFunction(
    private val fragment: SplashscreenFragment,
    view: AutoCompleteTextView
) : Function2<String, List<SkillsResult>, Unit> {

    override fun invoke(searchSkillRequest: String, skills: List<SkillsResult>) {
        val viewModel = fragment.viewModel
        viewModel.onSkillsUpdated(searchSkillRequest, skills)
    }
}
