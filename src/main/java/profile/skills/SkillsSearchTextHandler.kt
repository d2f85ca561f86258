/*
 * Implements (Editable?) -> Unit so it can be used as a text-change lambda. Each call launches in
 * viewModelScope and passes the text, or null, to the presenter.
 */
package profile.skills

import android.text.Editable
import androidx.lifecycle.viewModelScope
import com.quatetra.core.ui.profile.skills.SkillsFragment
import kotlinx.coroutines.launch

class SkillsSearchTextHandler(private val fragment: SkillsFragment) : (Editable?) -> Unit {
    override fun invoke(editable: Editable?) {
        with(fragment) {
            with(viewModel) {
                viewModelScope.launch {
                    skillsPresenter.onSkillSearchTextChanged(editable?.toString(), { query, skills ->
                        searchQuery = query
                        // Only the first query seeds lastQuery, so checking under "ab" logs
                        // nothing; after typing "abc", a check logs once.
                        if (lastQuery == null) {
                            lastQuery = query
                        }
                        skillsPresenter.setSuggestions(query, skills)
                        updateSelectedSkills()
                    })
                }
            }
        }
    }
}
