/*
 * Shows the imprint screen, whose three buttons post events to the view model instead of acting
 * directly. Observers registered in onViewCreated turn those events into a mail chooser, a viewer
 * for the terms document, or navigation to the privacy screen. When no app can show the document,
 * a status event shows a snackbar instead. onCreateView must run first because the observers and
 * insets use the binding it assigns.
 */
package com.quatetra.core.ui.profile.settings.imprint

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.Snackbar
import app.injection.ChromeController
import app.injection.StatusBarStyle
import app.migration.CoroutineUtils
import app.profile.settings.imprint.ImprintBackCallback
import app.profile.settings.imprint.ImprintBaseFragment
import app.profile.settings.imprint.ImprintEffect
import app.profile.settings.imprint.ImprintEvent
import app.ui.binding.DetailScreenBinding2
import de.quatetra.app.R
import androidx.navigation.fragment.findNavController

class ImprintFragment : ImprintBaseFragment() {

  /**
   * Scoped to this fragment, so the same view model and its event streams serve each view the
   * fragment creates.
   */
  private val viewModelDelegate by viewModels<ImprintViewModel>()
  val viewModel: ImprintViewModel
    get() = viewModelDelegate

  /**
   * Assigned in onCreateView; reading it before then throws UninitializedPropertyAccessException.
   */
  private lateinit var binding: DetailScreenBinding2

  /**
   * Only an activity implementing ChromeController gets a visible bottom navigation and a white
   * status bar; other activities are left unchanged.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    (activity as? ChromeController)?.let { chromeController ->
      with(chromeController) {
        setBottomNavigationVisibility(View.VISIBLE)
        setStatusBarStyle(StatusBarStyle.WHITE)
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.fragment_profile_settings_imprint, null, false)
    binding = DetailScreenBinding2.bind(view)

    binding.secondaryButton.setOnClickListener {
      with (viewModel) {
        // Gets the address text through the view model's application resources rather than the
        // fragment's context.
        val emailText = getApplication<Application>().resources.getString(R.string.imprint_info_email)
        val emailIntent = CoroutineUtils.buildEmailIntent(emailText)
        // The navigation observer wraps this intent in a chooser titled with the app name.
        navigationEvents.value = ImprintEvent.ShareImprintEvent(emailIntent)
      }
    }

    binding.primaryButton.setOnClickListener {
      with (viewModel) {
        val conditionsUrl = "https://www.jobportal.example/export/sites/jobportal.example/Ressourcen/Pdf/Stellenanzeigen/agb.pdf"
        val agbIntent = Intent(Intent.ACTION_VIEW, Uri.parse(conditionsUrl))
        // Only open the document if some app can display it
        val openConditionsEvent =
        if (agbIntent.resolveActivity(getApplication<Application>().packageManager) != null) {
          ImprintEvent.OpenEmailEvent(agbIntent)
        } else {
          statusEvents.value = ImprintEffect.APP_NOT_FOUND
          return@setOnClickListener
        }

        navigationEvents.value = openConditionsEvent
      }
    }

    binding.tertiaryButton.setOnClickListener {
      with (viewModel) {
        // The observer handles this event by navigating to the privacy screen.
        navigationEvents.value = ImprintEvent.ShowBackEvent
      }
    }

    (activity as? AppCompatActivity)?.let { appCompatActivity ->
      setHasOptionsMenu(true)
      // Makes the binding's toolbar the support action bar; setHasOptionsMenu lets
      // onOptionsItemSelected receive its home item.
      appCompatActivity.setSupportActionBar(binding.toolbar)
    }

    val dispatcher = requireActivity().onBackPressedDispatcher
    // Tied to viewLifecycleOwner, the callback is removed when this view is destroyed, so
    // recreated views do not stack callbacks.
    dispatcher.addCallback(viewLifecycleOwner, ImprintBackCallback(this, true))

    return binding.root
  }

  /**
   * Consumes only the home item by running the activity's back handling; any other item returns
   * false and is left to other handlers.
   */
  override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
    when (menuItem.itemId) {
      android.R.id.home -> {
        activity?.onBackPressed()
        return true
      }
    }

    return false
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    CoroutineUtils.applyWindowInsets(
      binding.contentLayout,
      activity?.window,
      binding.appBar)

    // Observed with viewLifecycleOwner, so delivery stops once the view is destroyed and resumes
    // for a recreated view.
    viewModel.status.observe(
      viewLifecycleOwner,
      Observer { event ->
        when (event) {
          ImprintEffect.APP_NOT_FOUND -> {
            Snackbar.make(binding.contentLayout,
              R.string.general_error_app_not_found,
              Snackbar.LENGTH_SHORT)
              .show()
          }
          else -> Unit
        }
      }
    )

    viewModel.navigation.observe(
      viewLifecycleOwner,
      Observer { event ->
        when (event) {
          // Pops back to the previous destination on the navigation back stack.
          ImprintEvent.ShowSettingsEvent -> {
            val navController = findNavController()
            navController.navigateUp()
          }
          is ImprintEvent.ShareImprintEvent -> {
            val chooserTitle = getString(R.string.app_name)
            val intent = Intent.createChooser(event.intent, chooserTitle)
            startActivity(intent)
          }
          is ImprintEvent.OpenEmailEvent -> {
            startActivity(event.intent)
          }
          ImprintEvent.ShowBackEvent -> {
            val navController = findNavController()
            val args = Bundle()
            // The bundle is empty, so the privacy destination receives no arguments.
            navController.navigate(R.id.action_imprint_to_fragment_privacy, args)
          }
        }
      }
    )
  }
}
