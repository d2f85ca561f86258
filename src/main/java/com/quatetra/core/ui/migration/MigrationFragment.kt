/*
 * Shows a migration screen with a logo while a one-time migration runs, and then moves on
 * according to the events the view model emits. When the host activity is a ChromeController, it
 * hides the bottom navigation and sets a transparent dark status bar. onCreateView builds the
 * binding by hand and registers a back callback tied to the view's lifecycle. onViewCreated
 * observes the view model events and starts the migration only once. The started flag lives on the
 * view model, which outlives the view.
 */
package com.quatetra.core.ui.migration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.ImageItemBinding
import app.injection.ChromeController
import app.injection.StatusBarStyle
import app.migration.MigrationBackCallback
import app.migration.MigrationEvent
import app.migration.MigrationFragmentBase
import app.migration.migrate
import de.quatetra.app.R
import kotlinx.coroutines.launch
import androidx.navigation.fragment.findNavController

class MigrationFragment : MigrationFragmentBase() {
  private var binding: ImageItemBinding? = null

  val viewModel: MigrationViewModel by viewModels()

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Bottom navigation and status bar are set only when the host activity is a ChromeController.
    val activity = activity as? ChromeController ?: return
    activity.setBottomNavigationVisibility(View.GONE)
    activity.setStatusBarStyle(StatusBarStyle.TRANSPARENT_DARK)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // With a null parent, the root's layout_ attributes are not resolved against any container.
    val view = inflater.inflate(R.layout.fragment_migration, null, false)
    // The binding needs a non-null logo, so a missing view fails here with the resource name in
    // the message.
    val migrationLogo = view.findViewById<ImageView>(R.id.migration_logo)
      ?: throw NullPointerException(
        "Missing required view with ID: " + view.resources.getResourceName(R.id.migration_logo)
      )
    // The layout root must be a ConstraintLayout, or this cast throws a ClassCastException.
    binding = ImageItemBinding(view as ConstraintLayout, migrationLogo)
    // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so
    // recreating the view does not stack callbacks.
    requireActivity().onBackPressedDispatcher.addCallback(
      viewLifecycleOwner, MigrationBackCallback(this, true)
    )
    return binding!!.root
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // The Up arrow goes through the activity's back handling, which reaches the callback
      // registered above.
      android.R.id.home -> {
        activity?.onBackPressed()
        true
      }
      else -> false
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    viewModel.events.observe(viewLifecycleOwner) { event ->
      when (event) {
        MigrationEvent.Proceed -> findNavController().navigateUp()
        // Loaded leaves for the dashboard with an empty argument bundle, while Proceed simply pops
        // this screen.
        MigrationEvent.Loaded -> findNavController().navigate(
          R.id.action_migration_to_dashboard, Bundle()
        )
      }
    }
    with(viewModel) {
      // The flag is set before launching. A recreated view, for example after rotation, sees it
      // set and does not start the migration a second time.
      if (!isMigrated) {
        isMigrated = true
        viewModelScope.launch { migrate() }
      }
    }
  }
}
