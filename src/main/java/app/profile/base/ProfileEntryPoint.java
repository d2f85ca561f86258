/*
 * ProfileFragmentBase casts its generated component to this type to inject a ProfileFragment.
 */
package app.profile.base;

import com.quatetra.core.ui.profile.ProfileFragment;

public interface ProfileEntryPoint {
   void injectProfileFragment(ProfileFragment fragment);
}
