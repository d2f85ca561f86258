/*
 * Implemented by the fragment component; PersonalDataBaseFragment.inject() calls it.
 */
package app.profile.personaldata;

import com.quatetra.core.ui.profile.personaldata.PersonalDataFragment;

public interface PersonalDataInjector {
	void injectPersonalDataFragment(PersonalDataFragment personalDataFragment);
}
