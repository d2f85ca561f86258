/*
 * Implemented by the fragment component; PrivacyBaseFragment.inject() calls it.
 */
package app.profile.settings.privacy;

import com.quatetra.core.ui.profile.settings.privacy.PrivacyFragment;

public interface PrivacyInjector {
	void injectPrivacyFragment(PrivacyFragment privacyFragment);
}
