/*
 * Implemented by the fragment component; ImprintBaseFragment.inject() calls it.
 */
package app.profile.settings.imprint;

import com.quatetra.core.ui.profile.settings.imprint.ImprintFragment;

public interface ImprintInjector {
	void injectImprintFragment(ImprintFragment imprintFragment);
}
