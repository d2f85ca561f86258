/*
 * Shows a privacy web page in a WebView on a screen with its own toolbar, with the host's bottom
 * navigation hidden. The fragment-scoped PrivacyViewModel carries the page address and the back
 * and email events. onViewCreated sets the address once, and its observer loads the page. Toolbar
 * and system back presses both go through the activity's back dispatcher, where onCreateView
 * registers a PrivacyBackCallback.
 */
package com.quatetra.core.ui.profile.settings.privacy

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import app.mobile.core.binding.PrivacyBinding
import app.injection.ChromeController
import app.injection.StatusBarStyle
import app.migration.CoroutineUtils
import app.profile.settings.privacy.PrivacyBackCallback
import app.profile.settings.privacy.PrivacyBaseFragment
import app.profile.settings.privacy.PrivacyEvent
import app.profile.settings.privacy.PrivacyUiState
import app.profile.settings.privacy.PrivacyWebViewClient
import de.quatetra.app.R
import androidx.navigation.fragment.findNavController

class PrivacyFragment : PrivacyBaseFragment() {

    private var binding: PrivacyBinding? = null
    val viewModel by viewModels<PrivacyViewModel>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val hostActivity = activity
        // Only a host that implements ChromeController is adjusted; any other activity keeps its
        // chrome unchanged.
        if (hostActivity is ChromeController) {
            hostActivity.setBottomNavigationVisibility(View.GONE)
            hostActivity.setStatusBarStyle(StatusBarStyle.WHITE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PrivacyBinding.inflate(inflater).apply {
            privacyWebview.settings.javaScriptEnabled = true
            privacyWebview.webViewClient = PrivacyWebViewClient(this@PrivacyFragment)
            // The options menu flag lets onOptionsItemSelected receive the toolbar's home item,
            // and both steps happen only when the host is an AppCompatActivity.
            if (activity is AppCompatActivity) {
                setHasOptionsMenu(true)
                (activity as AppCompatActivity?)?.setSupportActionBar(toolbar)
            }
            // Registering with viewLifecycleOwner removes the callback when the view is destroyed,
            // so a re-created view does not stack a second one.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, PrivacyBackCallback(this@PrivacyFragment, true))
        }
        return binding!!.root
    }
    
    /**
     * The home item becomes an ordinary back press, so the toolbar arrow and the system back
     * button take the same path; other items return false.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            activity?.onBackPressed()
            true
        }
        else -> false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CoroutineUtils.applyInsets(binding!!.container, activity?.window, binding!!.appBar)

        // This runs each time urlEvent gets a value, once the view lifecycle is at least started.
        viewModel.url.observe(viewLifecycleOwner) {
            binding!!.privacyWebview.loadUrl(it.url)
        }
        viewModel.actions.observe(viewLifecycleOwner) { event ->
            when (event) {
                PrivacyEvent.ShowPrivacySettingsEvent -> {
                    // Back steps through the WebView's own history first and leaves the screen
                    // only when that history is empty.
                    if (binding!!.privacyWebview.canGoBack()) {
                        binding!!.privacyWebview.goBack()
                    } else {
                        findNavController().navigateUp()
                    }
                }
                is PrivacyEvent.Email -> startActivity(Intent.createChooser(event.intent, getString(R.string.app_name)))
            }
        }
        // Load the privacy page only once; a retained view model keeps its url
        if (viewModel.url.value == null) {
            viewModel.urlEvent.value = PrivacyUiState("https://www.app-company.example/Datenschutz/app.html")
        }
    }
    
}
