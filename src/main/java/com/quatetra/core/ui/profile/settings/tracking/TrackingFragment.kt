/*
 * Lets the user turn analytics tracking on or off with one switch, with the host's bottom
 * navigation shown. onViewCreated seeds the state from stored preferences, and the state observer
 * copies it onto the switch with the listener detached. The listener saves a user change to
 * preferences and both trackers, then posts the new state back.
 */
package com.quatetra.core.ui.profile.settings.tracking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import app.mobile.core.binding.TrackingBinding
import app.injection.ChromeController
import app.injection.StatusBarStyle
import app.migration.CoroutineUtils
import profile.settings.tracking.TrackingAction
import profile.settings.tracking.TrackingBackCallback
import profile.settings.tracking.TrackingBaseFragment
import profile.settings.tracking.TrackingUiState
import androidx.navigation.fragment.findNavController

class TrackingFragment : TrackingBaseFragment() {
    
    private var binding: TrackingBinding? = null
    val viewModel by viewModels<TrackingViewModel>()
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val hostActivity = activity
        if (hostActivity is ChromeController) {
            hostActivity.setBottomNavigationVisibility(View.VISIBLE)
            hostActivity.setStatusBarStyle(StatusBarStyle.WHITE)
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TrackingBinding.inflate(inflater).apply {
            if (activity is AppCompatActivity) {
                setHasOptionsMenu(true)
                (activity as AppCompatActivity?)?.setSupportActionBar(toolbar)
            }
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                TrackingBackCallback(this@TrackingFragment, enabled = true)
            )
        }
        return binding!!.root
    }
    
    /**
     * Toolbar home is routed to the activity's back press, which reaches the TrackingBackCallback
     * registered in onCreateView.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            activity?.onBackPressed()
            true
        }
        else -> false
    }
    
    // Stores the new tracking choice and applies it to both trackers
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        val model = viewModel
        // apply writes the preference asynchronously, while the two trackers below change
        // immediately.
        model.analyticsRepository.sharedPreferences.edit().putBoolean("AnalyticsIsTracking", isChecked).apply()
        model.analytics.setEnabled(isChecked)
        model.internalTracker.enabled = isChecked
        // Posting the state runs the observer again, and it sets the same value with the listener
        // detached, so no loop follows: switching to false stores false, then the switch is set to
        // false without calling the listener.
        model.trackingStateEvent.value = TrackingUiState(isChecked)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CoroutineUtils.applyInsets(binding!!.container, activity?.window, binding!!.appBar)
    
        viewModel.trackingState.observe(viewLifecycleOwner) {
            // Detach the listener so that restoring the state does not count as a user change
            binding!!.trackingSwitch.setOnCheckedChangeListener(null)
            binding!!.trackingSwitch.isChecked = it.isTracking
            binding!!.trackingSwitch.setOnCheckedChangeListener(checkedChangeListener)
        }
    
        // Each TrackingAction maps to one navigation step, and BackPressedAction goes up one
        // level.
        viewModel.navigation.observe(viewLifecycleOwner) {
            when (it) {
                TrackingAction.BackPressedAction                            -> findNavController().navigateUp()
            }
        }

        // This runs on every view creation, so the switch shows the stored preference rather than
        // any retained state. analyticsRepository must already be assigned at this point.
        viewModel.trackingStateEvent.value = TrackingUiState(viewModel.analyticsRepository.isTrackingEnabled())
    }

}
