/*
 * Implemented by the fragment component; SettingsBaseFragment.inject() calls it.
 */
package app.profile.settings;

import com.quatetra.core.ui.profile.settings.SettingsFragment;

public interface SettingsInjector {
	void injectSettingsFragment(SettingsFragment settingsFragment);
}
