/*
 * Back-press callback that, while enabled (initially set by isActive), replaces default back
 * handling by posting ProfileErrorState to the fragment view model's mutableNavigation.
 */
package app.profile.base

import androidx.activity.OnBackPressedCallback
import com.quatetra.core.ui.profile.ProfileFragment

class ProfileRefreshAction(
    private val profileFragment: ProfileFragment,
    isActive: Boolean
) :
    OnBackPressedCallback(isActive) {

    override fun handleOnBackPressed() {
        profileFragment.viewModel.mutableNavigation.setValue(ProfileErrorState)
    }
}
