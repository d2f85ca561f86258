/*
 * Sets up the single screen. It inflates the main layout, chooses the graph's start destination
 * from stored preferences and hands navigation to the NavHostFragment. The bottom navigation is
 * tied to the NavController, and MainNavListener hears every destination change. Fragments drive
 * the chrome through the ChromeController methods. A JOB_ALARM flag on the launching or a new
 * intent opens the job alerts once.
 */
package com.quatetra.core.ui

import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import app.injection.ChromeController
import app.injection.InjectableActivity
import app.injection.MainNavListener
import app.injection.StatusBarStyle
import app.injection.screenSizeCoroutine
import app.ui.binding.MainNavBinding
import de.quatetra.app.R
import kotlinx.coroutines.launch

/**
 * The app's only activity: a navigation host over the bottom navigation. The fragments set their
 * own toolbars and tell the activity through ChromeController how to show its chrome.
 */
class MainActivity : InjectableActivity(), ChromeController {

    val viewModel: MainViewModel by viewModels()

    private lateinit var binding: MainNavBinding

    lateinit var navController: NavController

    private var backAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_main_nav, null) as ConstraintLayout
        // The layout's root is given for both of the first two parameters.
        binding = MainNavBinding(
            root,
            root,
            root.findViewById(R.id.divider),
            root.findViewById(R.id.bottom_navigation)
        )
        setContentView(binding.rootView)

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHost.navController
        val graph = navController.navInflater.inflate(R.navigation.nav_graph)
        // The start destination must be set before the graph is assigned, because assigning the
        // graph navigates to its start.
        graph.startDestination = startDestination()
        navController.graph = graph
        NavigationUI.setupWithNavController(binding.bottomNavigation, navController)
        navController.addOnDestinationChangedListener(MainNavListener(this, navController))

        // Skipped when state is restored, so the screen-size job runs once per fresh start and the
        // job alerts are not reopened after recreation.
        if (savedInstanceState == null) {
            lifecycleScope.launch { viewModel.screenSizeCoroutine(this@MainActivity) }
            openJobAlerts()
        }
    }

    override fun onNewIntent(intent: android.content.Intent?) {
        super.onNewIntent(intent)
        // setIntent makes openJobAlerts read the new intent's extras instead of those of the
        // intent that first started the activity.
        setIntent(intent)
        openJobAlerts()
    }

    /**
     * Migration when the classic app left data behind, onboarding on a first start, else the
     * dashboard.
     */
    private fun startDestination(): Int {
        // For example, any key left in either migration store gives fragment_migration even on a
        // first start. With both stores empty, a first start with the splashscreen enabled gives
        // fragment_splashscreen.
        val holder = viewModel.prefsHolder
        val utilities = viewModel.utilitiesPrefs
        return when {
            holder.migrationPreferences.all.isNotEmpty() || holder.migrationPreferencesChannel.all.isNotEmpty() ->
                R.id.fragment_migration
            utilities.isFirstStart() && utilities.isShowSplashscreen() -> R.id.fragment_splashscreen
            else -> R.id.fragment_dashboard
        }
    }

    /**
     * A push message about new offers opens the job alerts.
     */
    private fun openJobAlerts() {
        if (intent?.getBooleanExtra("JOB_ALARM", false) == true) {
            // Removed so that a later call on the same intent does not open the job alerts a
            // second time.
            intent.removeExtra("JOB_ALARM")
            // The flag is set before navigating, so it is already up when the destination change
            // is reported.
            viewModel.skipNextScreenEvent = true
            navController.navigate(R.id.navJobAlert)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // A back action set by a fragment replaces up navigation completely and consumes the
        // event.
        backAction?.let {
            it()
            return true
        }
        // Without one, the NavController goes up; only when it cannot does the activity's default
        // apply.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    /**
     * Called with View.VISIBLE or View.GONE: shows or hides the bottom navigation.
     */
    override fun setBottomNavigationVisibility(visibility: Int) {
        binding.bottomNavigation.visibility = visibility
        binding.divider.visibility = visibility
    }

    override fun setStatusBarStyle(style: StatusBarStyle) {
        window.statusBarColor = when (style) {
            StatusBarStyle.TRANSPARENT_DARK -> Color.TRANSPARENT
            StatusBarStyle.WHITE -> Color.WHITE
        }
        // dark icons on both
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }

    override fun setBackAction(action: (() -> Unit)?) {
        backAction = action
    }

    override fun resetChrome() {
        // Restores the default chrome, a white status bar and no back action, and leaves the
        // bottom navigation's visibility as it is.
        setStatusBarStyle(StatusBarStyle.WHITE)
        backAction = null
    }
}
