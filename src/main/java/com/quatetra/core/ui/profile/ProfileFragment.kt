/*
 * Renders the user's profile screen and sends the user to its sub-screens. onCreateView inflates
 * the binding and wires four rows, each logging an analytics event and posting a target into the
 * view model's mutableNavigation. The navigation observer turns each target into a nav action.
 * onViewCreated seeds mutableState from the repository's user name and a computed score, onResume
 * rebuilds it with a fresh score, and the state observer draws it. The lateinit binding must be
 * assigned in onCreateView before onViewCreated or any observer reads it.
 */
package com.quatetra.core.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import app.base.core.databinding.FragmentProfileBinding
import app.injection.ChromeController
import app.injection.StatusBarStyle
import app.migration.CoroutineUtils.applyWindowInsets
// The five ProfileState objects are the screen's navigation targets; back posts ProfileErrorState.
import app.profile.base.ProfileErrorState as GoToDashboard
import app.profile.base.ProfileIdleState as GoToDocuments
import app.profile.base.ProfileEmptyState as GoToPersonalData
import app.profile.base.ProfileSavedState as GoToSettings
import app.profile.base.ProfileLoadingState as GoToSkills
import app.profile.base.ProfileFragmentBase
import app.profile.base.ProfileRefreshAction
import app.profile.base.ProfileState
import app.profile.base.ProfileUiState
import de.quatetra.app.R
import androidx.navigation.fragment.findNavController

class ProfileFragment : ProfileFragmentBase() {

    /**
     * Assigned inside onCreateView through also, so it refers to the most recently inflated view.
     */
    lateinit var binding: FragmentProfileBinding

    val viewModel by viewModels<ProfileViewModel>()

    /**
     * Shows the host's bottom navigation and white status bar each time; if the activity is not a
     * ChromeController the call does nothing.
     */
    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? ChromeController)?.run {
            setBottomNavigationVisibility(View.VISIBLE)
            setStatusBarStyle(StatusBarStyle.WHITE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View = FragmentProfileBinding.inflate(inflater).also { binding = it }.apply {

        // All four row handlers log first and then set the navigation value synchronously on the
        // main thread.
        profileItemPersonalData.setOnClickListener {
            viewModel.analytics.logEvent("UP_Open_Privatedata")
            viewModel.mutableNavigation.setValue(GoToPersonalData)
        }

        profileItemDocuments.setOnClickListener {
            viewModel.analytics.logEvent("UP_Open_Documents")
            viewModel.mutableNavigation.setValue(GoToDocuments)
        }

        profileItemSkills.setOnClickListener {
            viewModel.analytics.logEvent("UP_Open_Personal_Skills")
            viewModel.mutableNavigation.setValue(GoToSkills)
        }

        profileItemSettings.setOnClickListener {
            viewModel.analytics.logEvent("Open_Settings")
            viewModel.mutableNavigation.setValue(GoToSettings)
        }

        (activity as? AppCompatActivity)?.apply {
            // Runs only when the host is an AppCompatActivity; making the toolbar the action bar
            // lets its home button reach onOptionsItemSelected.
            setHasOptionsMenu(true)
            setSupportActionBar(binding.toolbar)
        }
        // Tied to viewLifecycleOwner, so the back callback is removed when this view is destroyed
        // and is not stacked on recreation.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, ProfileRefreshAction(this@ProfileFragment, true))

    }.root

    /**
     * Home is routed through the activity's back handling, so it reaches the same dispatcher
     * callback as the system back button; other items return false so other handlers may consume
     * them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
                true
            }
            else -> false
        }
    }

    override fun onResume() {
        super.onResume()

        // onViewCreated has already set a value before the first resume, so this returns early
        // only if the state was never seeded.
        val currentState = viewModel.state.value ?: return
        // Keeps name and photo but recalculates the score, so progress is current after returning
        // from a sub-screen.
        viewModel.mutableState.setValue(
            ProfileUiState(
                userName = currentState.userName,
                photoUri = currentState.photoUri,
                progress = viewModel.calculateProfileScoreUseCase.calculateScore()
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyWindowInsets(binding.container, activity?.window, binding.appBar)

        viewModel.state.observe(
            viewLifecycleOwner,
            object : Observer<ProfileUiState> {
                override fun onChanged(t: ProfileUiState) {
                    binding.run {
                        // A non-empty photoUri leaves the image view unchanged; only null or ""
                        // switches to the placeholder.
                        if (t.photoUri.isNullOrEmpty()) profilePhoto.setImageResource(R.drawable.empty_profile)
                        // An empty name shows the placeholder string instead of a blank label.
                        profileName.text = if (t.userName.isEmpty())
                            getString(R.string.profile_name_holder) else t.userName
                        profileProgress.setProgress(t.progress)
                        // The same progress value drives both the ring and its text, formatted
                        // through percent_format.
                        donutProgressValue.text = getString(R.string.percent_format, t.progress)
                    }
                }
            }
        )

        viewModel.navigation.observe(
            viewLifecycleOwner,
            object : Observer<ProfileState> {
                override fun onChanged(t: ProfileState) {
                    when (t) {
                        // Each target navigates with an empty Bundle and no NavOptions; any other
                        // ProfileState is ignored.
                        GoToDashboard ->
                            findNavController().navigate(R.id.action_profile_to_fragment_dashboard, Bundle(), null)
                        GoToPersonalData ->
                            findNavController().navigate(R.id.action_profile_to_fragment_personal_data, Bundle(), null)
                        GoToDocuments ->
                            findNavController().navigate(R.id.action_profile_to_fragment_documents, Bundle(), null)
                        GoToSkills ->
                            findNavController().navigate(R.id.action_profile_to_fragment_skills, Bundle(), null)
                        GoToSettings ->
                            findNavController().navigate(R.id.action_profile_to_fragment_settings, Bundle(), null)
                        else -> Unit
                    }
                }
            }
        )

        // Posted after both observers are registered, with a null photo so the placeholder is
        // shown; the observers receive it once the view lifecycle is active.
        viewModel.mutableState.setValue(
            ProfileUiState(
                viewModel.personalRepository.userName, null, viewModel.calculateProfileScoreUseCase.calculateScore()
            )
        )
    }
}
