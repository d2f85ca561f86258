package com.quatetra.core.ui.profile.skills;

/**
 * The object returned by generatedComponent() is cast to this type in inject() and must implement it.
 */
public interface SkillsInjector {
	void injectSkillsFragment(SkillsFragment skillsFragment);
}
