package app.dashboard.filter;

import com.quatetra.core.ui.dashboard.SkillsPopupFragment;

/**
 * InjectableSkillsPopupFragment casts the result of generatedComponent() to this for SkillsPopupFragment injection.
 */
public interface SkillsPopupEntryPoint {
    void injectSkillsPopupFragment(SkillsPopupFragment fragment);
}
