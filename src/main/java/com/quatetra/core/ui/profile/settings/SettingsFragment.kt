/*
 * Builds the settings screen by binding its views by hand, turning each row click into a call on
 * SettingsViewModel, and acting on what the view model posts back. Clicks go one way into the view
 * model, which publishes either a navigation event or an error effect. The observers registered in
 * onViewCreated then start external activities, navigate within the nav graph or show a snackbar.
 * The binding is created in onCreateView and read with non-null assertions afterwards, so every
 * later callback relies on onCreateView having run first.
 */
package com.quatetra.core.ui.profile.settings

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import de.quatetra.app.R
import app.injection.ChromeController
import app.injection.StatusBarStyle
import app.migration.CoroutineUtils.applyWindowInsets
import app.profile.settings.SettingsBackCallback
import app.profile.settings.SettingsBaseFragment
import app.profile.settings.SettingsEffect
import app.profile.settings.SettingsEvent
import app.databinding.ProfileSettingsBinding
import androidx.navigation.fragment.findNavController

/**
 * Fragment for Settings screen.
 */
class SettingsFragment : SettingsBaseFragment() {
    val viewModel: SettingsViewModel by viewModels()
    private var binding: ProfileSettingsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentActivity = activity
        // The bottom navigation and status bar are only changed when the hosting activity
        // implements ChromeController; any other host leaves them as they are.
        if (currentActivity is ChromeController) {
            currentActivity.run {
                // The bottom navigation shows; the toolbar inflated below is the screen's title.
                setBottomNavigationVisibility(View.VISIBLE)
                setStatusBarStyle(StatusBarStyle.WHITE)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against the container.
        val root = inflater.inflate(R.layout.fragment_profile_settings, null)
        // Each view is looked up by id and a missing one throws at once, so a layout change that
        // drops or renames an id fails here rather than later in a listener.
        val appBar: AppBarLayout = root.findViewById<AppBarLayout>(R.id.app_bar)
            ?: throw missingView(root, R.id.app_bar)
        // Cast without a check: the layout's root must be a ConstraintLayout or this throws
        // ClassCastException.
        val rootLayout = root as ConstraintLayout
        val profileContainer: NestedScrollView = root.findViewById<NestedScrollView>(R.id.profile_container)
            ?: throw missingView(root, R.id.profile_container)
        val settingsItemFeedback: TextView = root.findViewById<TextView>(R.id.settings_item_feedback)
            ?: throw missingView(root, R.id.settings_item_feedback)
        val settingsItemImprint: TextView = root.findViewById<TextView>(R.id.settings_item_imprint)
            ?: throw missingView(root, R.id.settings_item_imprint)
        val settingsItemLanguage: TextView = root.findViewById<TextView>(R.id.settings_item_language)
            ?: throw missingView(root, R.id.settings_item_language)
        val settingsItemPrivacy: TextView = root.findViewById<TextView>(R.id.settings_item_privacy)
            ?: throw missingView(root, R.id.settings_item_privacy)
        val settingsItemRateApp: TextView = root.findViewById<TextView>(R.id.settings_item_rate_app)
            ?: throw missingView(root, R.id.settings_item_rate_app)
        val settingsItemShareApp: TextView = root.findViewById<TextView>(R.id.settings_item_share_app)
            ?: throw missingView(root, R.id.settings_item_share_app)
        val settingsItemTracking: TextView = root.findViewById<TextView>(R.id.settings_item_tracking)
            ?: throw missingView(root, R.id.settings_item_tracking)
        val toolbar: Toolbar = root.findViewById<Toolbar>(R.id.toolbar)
            ?: throw missingView(root, R.id.toolbar)

        // The root ConstraintLayout is passed in two constructor positions, so two binding
        // properties point at the same view.
        binding = ProfileSettingsBinding(
            rootLayout,
            appBar,
            rootLayout,
            profileContainer,
            settingsItemFeedback,
            settingsItemImprint,
            settingsItemLanguage,
            settingsItemPrivacy,
            settingsItemRateApp,
            settingsItemShareApp,
            settingsItemTracking,
            toolbar
        )

        // Feedback, share, rate and tracking log an analytics event before calling the view model,
        // while imprint, privacy and language do not; each logging handler needs
        // viewModel.analytics to be assigned already.
        settingsItemFeedback.setOnClickListener {
            viewModel.analytics.logEvent("S_Give_Feedback")
            viewModel.requestSupport()
        }

        binding!!.settingsItemShareApp.setOnClickListener {
            viewModel.analytics.logEvent("S_Share_App")
            // Plain-text send intent whose text is the store link built from this app's package
            // name, so a package "a.b" gives a link ending in "details?id=a.b"; the view model
            // only wraps it in an event.
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_TITLE, viewModel.getApplication<Application>().getString(R.string.app_name))
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + viewModel.getApplication<Application>().applicationInfo.packageName)
            viewModel.shareApp(sendIntent)
        }

        binding!!.settingsItemRateApp.setOnClickListener {
            viewModel.analytics.logEvent("S_Rate_App")
            // A market URI for the same package; rateApp checks whether any activity can open it
            // and posts APP_NOT_FOUND instead when none can. NO_HISTORY keeps the opened activity
            // out of the history stack once the user leaves it.
            val appPackageName = viewModel.getApplication<Application>().applicationInfo.packageName
            viewModel.rateApp(Intent(Intent.ACTION_VIEW,
                "market://details?id=$appPackageName".toUri())
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                })
        }

        binding!!.settingsItemImprint.setOnClickListener {
            viewModel.showImprint()
        }

        binding!!.settingsItemPrivacy.setOnClickListener {
            viewModel.showPrivacy()
        }

        binding!!.settingsItemTracking.setOnClickListener {
            viewModel.analytics.logEvent("S_Open_Tracking")
            viewModel.showTracking()
        }

        binding!!.settingsItemLanguage.setOnClickListener {
            viewModel.showLanguage()
        }

        val currentActivity = activity
        // The options menu and support action bar are only set up for an AppCompatActivity host;
        // otherwise the toolbar is not the action bar and its home item does not reach
        // onOptionsItemSelected.
        if (currentActivity is AppCompatActivity) {
            setHasOptionsMenu(true)
            currentActivity.setSupportActionBar(binding!!.toolbar)
        }

        // handle back navigation
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            SettingsBackCallback(this, true))

        return binding!!.root
    }

    /**
     * The home item is routed through the activity's back press, so it goes through the same
     * OnBackPressedDispatcher as the system back button, including the callback registered in
     * onCreateView; other items return false so others may handle them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                val currentActivity = activity
                currentActivity?.onBackPressed()
                true
            }
            else -> false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // activity can be null here, in which case a null window is passed on.
        applyWindowInsets(binding!!.container,
            activity?.window,
            binding!!.appBar)

        // Both observers use viewLifecycleOwner, so they are removed with the view and registered
        // again if it is recreated. Only APP_NOT_FOUND produces UI, a short snackbar on the root
        // layout.
        viewModel.errors.observe(viewLifecycleOwner,
            Observer { effect ->
            when(effect) {
                SettingsEffect.APP_NOT_FOUND -> {
                    Snackbar.make(binding!!.container,
                        R.string.general_error_app_not_found, Snackbar.LENGTH_SHORT).show()
                }
                else -> Unit
            }
        })

        viewModel.navigation.observe(viewLifecycleOwner,
            Observer { event ->
            when (event) {
                SettingsEvent.NavigateBackEvent -> findNavController().navigateUp()
                is SettingsEvent.ShowFeedbackEvent -> {
                    // Feedback and share intents go through a chooser titled with the app name,
                    // while the rate intent is started directly because rateApp only posts it
                    // after it resolved to an activity.
                    startActivity(
                        Intent.createChooser(event.intent,
                            getString(R.string.app_name)))
                }
                is SettingsEvent.RateAppEvent -> {
                    startActivity(event.intent)
                }
                is SettingsEvent.ShareAppEvent -> {
                    startActivity(
                        Intent.createChooser(event.shareIntent,
                            getString(R.string.app_name)))
                }
                SettingsEvent.ShowImprintEvent -> {
                    // Each in-app destination is reached by a nav-graph action with an empty
                    // argument bundle and no NavOptions, so the action must exist from the current
                    // destination or navigate throws.
                    findNavController().navigate(R.id.action_settings_to_fragment_imprint, Bundle(), null)
                }
                SettingsEvent.ShowPrivacyEvent -> {
                    findNavController().navigate(R.id.action_settings_to_fragment_privacy, Bundle(), null)
                }
                SettingsEvent.ShowTrackingEvent -> {
                    findNavController().navigate(R.id.action_settings_to_fragment_tracking, Bundle(), null)
                }
                SettingsEvent.ShowLanguageEvent -> {
                    // The language item has no navigation target here.
                }
            }
        })
    }

    // Same failure as a generated view binding reports for a missing view.
    private fun missingView(root: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
