package app.profile.base

import com.quatetra.core.ui.profile.ProfileFragment

class ProfileRefreshAction(
    private val profileFragment: ProfileFragment,
    isActive: Boolean
) :
    e.a.b(isActive) {

    override fun a() {
        // Sends ProfileErrorState without checking the current state.
        profileFragment.getViewModel().state.j(ProfileErrorState)
    }
}
