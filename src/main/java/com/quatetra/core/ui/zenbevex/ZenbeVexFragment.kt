/*
 * Shows the user's job alerts as a list, builds its view binding by hand and turns the view
 * model's state, events and messages into screen updates, navigation and snackbars. onCreateView
 * checks every required view, wires the clicks that post events and creates the reloading handler,
 * whose finish callback returns the list to BASIC mode. onViewCreated observes the state to choose
 * between the progress bar, list and empty group, and swaps the toolbar icon, title and menu when
 * the mode changes. The menu items move the view model between BASIC, SELECTED and EDIT and start
 * deletion. onResume refreshes the single pending alert.
 */
package com.quatetra.core.ui.zenbevex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import app.cache.search.SearchType
import app.data.repository.JobAlertLookupSuspend
import kotlin.jvm.internal.Ref
import com.quatetra.core.data.ui.JobAlertItemMode
import com.quatetra.core.data.ui.SavedSearchItem
import app.ui.binding.AnimatedStatusBinding
import app.ui.binding.MainScreenBinding
import app.injection.ChromeController
import app.injection.zenbevex.*
import app.injection.StatusBarStyle
import app.offers.ui.LoadState
import app.offers.ui.ReloadingHandler
import app.offers.ui.ReloadingLayoutInfo
import app.offers.ui.ReloadingState
import app.migration.CoroutineUtils
import com.quatetra.core.ui.extensions.registerDestinationCallback
import com.quatetra.core.ui.offerslist.addLoadingItem
import com.quatetra.core.ui.offerslist.addRetryItem
import com.quatetra.core.ui.util.copyAll
import de.quatetra.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ZenbeVexFragment : InjectableZenbeVexFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding lives only as long as the
     * view; reading binding outside that window throws.
     */
    private var _binding: MainScreenBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned in onCreateView, which runs before onViewCreated, where the state observer first
     * uses it.
     */
    private lateinit var reloadingHandler: ReloadingHandler
    /**
     * Scoped to this fragment, so the view model and its state outlive view re-creation.
     */
    val viewModel: ZenbeVexViewModel by viewModels()
    /**
     * Last mode applied to the toolbar; onCreateOptionsMenu reads it to pick the menu, and the
     * state observer compares against it to rebuild only on change.
     */
    private var mode: ZenbeVexMode = ZenbeVexMode.BASIC

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? ChromeController)?.let {
            it.setBottomNavigationVisibility(View.VISIBLE)
            it.setStatusBarStyle(StatusBarStyle.WHITE)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // EDIT inflates no menu, so the toolbar has no action items while editing.
        when (mode) {
            ZenbeVexMode.BASIC -> inflater.inflate(R.menu.job_alerts_basic, menu)
            ZenbeVexMode.SELECTED -> inflater.inflate(R.menu.job_alerts_delete, menu)
            else -> {}
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.job_alerts_delete_basic -> {
                val viewModel = viewModel
                // While a reload runs, the tap is consumed but ignored, so mode changes cannot
                // start in the middle of a deletion.
                if (viewModel.isReloading) return true
                viewModel.applyMode(ZenbeVexMode.SELECTED, JobAlertItemMode.SELECTED)
            }
            R.id.job_alerts_delete_final -> {
                val viewModel = viewModel
                if (viewModel.isReloading) return true
                val anySelected = viewModel.alerts.any { it.isSelected }
                // Confirming with nothing selected just leaves selection mode, without logging or
                // deleting.
                if (!anySelected) {
                    viewModel.applyMode(ZenbeVexMode.BASIC, JobAlertItemMode.BASIC)
                    return true
                }
                viewModel.analytics.logEvent("Jobalert_Delete")
                // WAIT is set before the deletion coroutine is launched, so the state already
                // shows waiting when the work begins.
                viewModel.setReloadingState(ReloadingState.WAIT)
                viewModel.viewModelScope.launch { viewModel.deleteFinalCoroutine() }
            }
            R.id.job_alerts_edit_basic -> {
                val viewModel = viewModel
                if (viewModel.isReloading) return true
                viewModel.applyMode(ZenbeVexMode.EDIT, JobAlertItemMode.EDIT)
            }
            // The up arrow goes through the activity's back handling, where the
            // ZenbeVexBackCallback registered in onCreateView is active.
            android.R.id.home -> activity?.onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View
    {
        // Inflated without a parent, so no container layout params apply; the root must be a
        // CoordinatorLayout because it is cast below.
        val root = inflater.inflate(R.layout.fragment_job_alerts, null, false)
        // id of the required view that is looked up next; reported if it is missing
        var missingId = R.id.app_bar
        // Each step sets missingId before its lookup, so when a lookup returns null the chain
        // yields null and missingId names that view. For example, if list_zenbevex is absent, the
        // exception names list_zenbevex.
        val view = root.findViewById<AppBarLayout>(R.id.app_bar).let { view ->
            if (view != null) {
                missingId = R.id.container
                val view1 = root.findViewById<ConstraintLayout>(R.id.container)
                if (view1 != null) {
                    // A root of another type fails here with a ClassCastException, not the
                    // missing-view exception.
                    val view2 = root as CoordinatorLayout
                    missingId = R.id.job_alerts_action_add
                    val view3 = root.findViewById<FloatingActionButton>(R.id.job_alerts_action_add)
                    if (view3 != null) {
                        missingId = R.id.job_alerts_empty_action_search
                        val view4 = root.findViewById<MaterialButton>(R.id.job_alerts_empty_action_search)
                        if (view4 != null) {
                            missingId = R.id.job_alerts_empty_caption
                            val view5 = root.findViewById<TextView>(R.id.job_alerts_empty_caption)
                            if (view5 != null) {
                                missingId = R.id.job_alerts_empty_title
                                val view6 = root.findViewById<TextView>(R.id.job_alerts_empty_title)
                                if (view6 != null) {
                                    missingId = R.id.job_alerts_group_empty
                                    val view7 = root.findViewById<Group>(R.id.job_alerts_group_empty)
                                    if (view7 != null) {
                                        missingId = R.id.job_alerts_loading
                                        val view8 = root.findViewById<View>(R.id.job_alerts_loading)
                                        if (view8 != null) {
                                            // The loading view is an included layout with its own
                                            // binding; its wait and done images later feed the
                                            // reloading handler.
                                            val bind2 = AnimatedStatusBinding.bind(view8)
                                            missingId = R.id.list_zenbevex
                                            val view9 = root.findViewById<RecyclerView>(R.id.list_zenbevex)
                                            if (view9 != null) {
                                                missingId = R.id.offers_result_loading_top_border
                                                val view10 = root.findViewById<Barrier>(R.id.offers_result_loading_top_border)
                                                if (view10 != null) {
                                                    missingId = R.id.progressbar_loading
                                                    val view11 = root.findViewById<ProgressBar>(R.id.progressbar_loading)
                                                    if (view11 != null) {
                                                        missingId = R.id.toolbar
                                                        val view12 = root.findViewById<Toolbar>(R.id.toolbar)
                                                        if (view12 != null) {
                                                            // The root CoordinatorLayout is passed twice, once
                                                            // as the binding's root and once as its own field,
                                                            // so arguments must keep this exact order.
                                                            MainScreenBinding(view2,
                                                                view,
                                                                view1,
                                                                view2,
                                                                view3,
                                                                view4,
                                                                view5,
                                                                view6,
                                                                view7,
                                                                bind2,
                                                                view9,
                                                                view10,
                                                                view11,
                                                                view12)
                                                        } else null
                                                    } else null
                                                } else null
                                            } else null
                                        } else null
                                    } else null
                                } else null
                            } else null
                        } else null
                    } else null
                } else null
            } else null
        }?.let {
            _binding = it
            // Clicks only post events; the events observer in onViewCreated does the navigation.
            binding.actionButton.setOnClickListener { viewModel.mutableEvents.value = NavigateUp }
            // The tag posted here reaches the edit dialog as its "tag" argument.
            binding.fab.setOnClickListener { viewModel.mutableEvents.value = ZenbeVexNewJobAlert("JOB_ALERT_NEW") }
            val statusLayout = binding.statusLayout
            // The finish callback rebuilds the state from the current alerts. EmptyState becomes a
            // BASIC SuccessState if alerts were added meanwhile. SuccessState becomes EmptyState
            // when alerts are now empty. For example, deleting all 3 alerts yields
            // EmptyState(NONE), while deleting 1 of 3 yields SuccessState with 2 items in BASIC
            // mode.
            reloadingHandler = ReloadingHandler(ReloadingLayoutInfo(
                statusLayout.rootView,
                statusLayout.waitImage,
                statusLayout.doneImage)
            ) {
                // reloading finished: back to the basic mode with the current list
                viewModel.apply {
                    when (val state = stateLiveData.value) {
                        is ZenbeVexUiState.EmptyState -> mutableState.value =
                            if (alerts.isEmpty()) {
                                state.copy(reloadingState = ReloadingState.NONE)
                            } else {
                                ZenbeVexUiState.SuccessState(zenbeVex = alerts.copyAll(),
                                    listLoadState = LoadState.NONE,
                                    mode = ZenbeVexMode.BASIC,
                                    reloadingState = ReloadingState.NONE)
                            }
                        is ZenbeVexUiState.SuccessState -> mutableState.value =
                            if (alerts.isEmpty()) {
                                ZenbeVexUiState.EmptyState(reloadingState = ReloadingState.NONE)
                            } else {
                                if (state.mode != ZenbeVexMode.BASIC) {
                                    // Items are switched back to BASIC before copyAll, so the
                                    // submitted items no longer show selection or edit controls.
                                    for (item in alerts) {
                                        item.mode = JobAlertItemMode.BASIC
                                    }
                                }
                                state.copy(zenbeVex = alerts.copyAll(),
                                    mode = ZenbeVexMode.BASIC,
                                    reloadingState = ReloadingState.NONE)
                            }
                        else -> {}
                    }
                }
            }
            // Tells RecyclerView that changes to the adapter's content do not change its own size,
            // so it can skip a relayout on updates.
            binding.recycler.setHasFixedSize(true)
            binding.recycler.addOnScrollListener(ZenbeVexScrollListener(binding.recycler, this))
            (activity as? AppCompatActivity)?.let {
                // The options menu is enabled only for an AppCompatActivity host, which also takes
                // the toolbar as its action bar.
                setHasOptionsMenu(true)
                it.setSupportActionBar(binding.toolbar)
            }
            // Tied to viewLifecycleOwner, so the callback is removed with the view and a
            // re-created view does not add a second one.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
                ZenbeVexBackCallback(this, true))
            binding.rootView
        } ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.apply {
            // pendingAlert is cleared before the launch, so a second onResume does not look up the
            // same alert again.
            pendingAlert?.let {
                pendingAlert = null
                viewModelScope.launch {
                    // The ref is handed to the lookup run on the IO dispatcher, and its element is
                    // read back on the main thread after withContext returns.
                    val savedSearch = Ref.ObjectRef<SavedSearchItem?>()
                    withContext(Dispatchers.IO) {
                        JobAlertLookupSuspend(searchRepository, savedSearch, SearchType.JOB_ALERT, it.serverId)()
                    }
                    // Stops if the list is not loaded, or if the alert is no longer in it, for
                    // example because it was deleted while the lookup ran.
                    val loadedState = getLoadedState() ?: return@launch
                    val index = alerts.indexOfFirst { item -> item.serverId == it.serverId }
                    if (index < 0) return@launch
                    val response = savedSearch.element
                    // Replaced only if the server timestamp is newer. With a local value of 100
                    // and a server value of 150, the item gets timestamp 150 and newOffersCount 0.
                    // Equal values leave it unchanged. Removing and re-adding at the same index
                    // keeps the list order.
                    if (response != null && response.timestamp > alerts[index].timestamp) {
                        val item = alerts[index].copy(timestamp = response.timestamp, newOffersCount = 0)
                        alerts.removeAt(index)
                        alerts.add(index, item)
                        mutableState.value = loadedState.copy(zenbeVex = alerts.copyAll())
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val window = activity?.window
        CoroutineUtils.applyWindowInsets(binding.contentLayout, window, binding.appBar)

        // The FAB is hidden on every state first and shown again only in EmptyState, or in a BASIC
        // SuccessState, and in both cases only when no reload is running.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            CoroutineUtils.setVisible(binding.progressBar, state is ZenbeVexUiState.LoadingState)
            CoroutineUtils.setVisible(binding.recycler, state is ZenbeVexUiState.SuccessState)
            CoroutineUtils.setVisible(binding.group, state is ZenbeVexUiState.EmptyState)
            CoroutineUtils.setVisible(binding.fab, false)

            when (state) {
                is ZenbeVexUiState.IdleState -> return@observe
                is ZenbeVexUiState.LoadingState -> return@observe
                is ZenbeVexUiState.EmptyState -> {
                    reloadingHandler.updateReloadingState(state.reloadingState)
                    CoroutineUtils.setVisible(binding.fab, state.reloadingState == ReloadingState.NONE)
                    return@observe
                }
                else -> {}
            }
            // Only SuccessState gets past this point; the check also smart-casts state for the
            // code below.
            if (state !is ZenbeVexUiState.SuccessState) return@observe

            val listLoadState = state.listLoadState
            var zenbeVex: List<Any> = state.zenbeVex

            // The adapter is created once, on the first SuccessState, and then reused for later
            // emissions.
            if (binding.recycler.adapter == null) {
                binding.recycler.adapter = ZenbeVexAdapter(JobAlertItemClickHandler(this))
            }

            // LOADING appends a loading row and ERROR a retry row; any other load state shows the
            // list as it is.
            when (listLoadState) {
                LoadState.LOADING -> zenbeVex = addLoadingItem(zenbeVex)
                LoadState.ERROR -> zenbeVex = addRetryItem(zenbeVex)
                else -> {}
            }
            (binding.recycler.adapter as ZenbeVexAdapter).submitList(zenbeVex)

            // mode is assigned before invalidateOptionsMenu, because the rebuilt menu reads it in
            // onCreateOptionsMenu.
            if (mode != state.mode) {
                mode = state.mode
                // Any mode missing from iconByMode falls back to the back arrow.
                val resId = iconByMode[mode] ?: R.drawable.ic_arrow_back_bold
                binding.toolbar.navigationIcon = resources.getDrawable(resId, null)
                requireActivity().invalidateOptionsMenu()
            }

            // SELECTED shows the selection count as the title, for example "2"; EDIT shows an
            // empty title.
            binding.toolbar.title = when (state.mode) {
                ZenbeVexMode.BASIC -> getString(R.string.title_jobalert)
                ZenbeVexMode.SELECTED -> state.selectedCount.toString()
                else -> ""
            }

            reloadingHandler.updateReloadingState(state.reloadingState)
            CoroutineUtils.setVisible(binding.fab, state.reloadingState == ReloadingState.NONE && state.mode == ZenbeVexMode.BASIC)
        }

        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                // NavigateUp and NavigateBack both lead to the dashboard.
                NavigateUp,
                NavigateBack -> NavHostFragment.findNavController(this).navigate(R.id.action_job_alerts_to_fragment_dashboard, Bundle())
                is ZenbeVexNewJobAlert -> {
                    // A new alert starts with one job type and the job type filter on. Editing
                    // turns the filter off and passes the event's job types, which may be null.
                    val types = arrayOf(getString(R.string.job_type_tag_01))
                    val args = Bundle()
                    args.putString("tag", event.tag)
                    args.putString("jobId", null)
                    args.putString("jobTitle", null)
                    args.putString("locationName", null)
                    args.putString("locationId", null)
                    args.putInt("locationDistance", 0)
                    args.putBoolean("isJobTypeFilter", true)
                    args.putStringArray("jobTypes", types)
                    args.putBoolean("isReadOnly", false)
                    args.putBoolean("isModeEdit", false)
                    NavHostFragment.findNavController(this).navigate(R.id.action_job_alerts_to_dialog_job_alert_edit, args)
                }
                is ZenbeVexEditJobAlert -> {
                    val args = Bundle()
                    args.putString("tag", event.tag)
                    args.putString("jobId", event.jobId)
                    args.putString("jobTitle", event.jobTitle)
                    args.putString("locationName", event.locationName)
                    args.putString("locationId", event.locationId)
                    args.putInt("locationDistance", event.locationDistance)
                    args.putBoolean("isJobTypeFilter", false)
                    args.putStringArray("jobTypes", event.jobTypes?.toTypedArray())
                    args.putBoolean("isReadOnly", false)
                    args.putBoolean("isModeEdit", true)
                    NavHostFragment.findNavController(this).navigate(R.id.action_job_alerts_to_dialog_job_alert_edit, args)
                }
                is ZenbeVexShowResults -> {
                    val args = Bundle()
                    // The offers result screen receives only the search id.
                    args.putLong("searchId", event.searchId)
                    NavHostFragment.findNavController(this).navigate(R.id.action_job_alerts_to_fragment_job_alert_offers_result, args)
                }
            }
        }
        viewModel.messages.observe(viewLifecycleOwner) { message ->
            when (message) {
                is ZenbeVexMessage.EmptyMessage -> Snackbar.make(binding.coordinator, R.string.job_alerts_error_cannot_delete, Snackbar.LENGTH_SHORT).show()
                is ZenbeVexMessage.TextMessage -> {
                    // Null or empty text falls back to the generic server error string.
                    val text = message.text?.takeIf { it.isNotEmpty() } ?: resources.getText(R.string.general_error_server)
                    Snackbar.make(binding.coordinator, text, Snackbar.LENGTH_SHORT).show()
                }
                is ZenbeVexMessage.RefreshMessage -> Snackbar.make(binding.coordinator, R.string.general_error_unknown_state, Snackbar.LENGTH_SHORT).show()
                is ZenbeVexMessage.LoginRequiredMessage -> Snackbar.make(binding.coordinator, R.string.job_alerts_error_wrong_parameter, Snackbar.LENGTH_SHORT).show()
            }
        }
        // When a result arrives under this key, a destination callback for navJobAlert is
        // registered with a loader wrapping that result bundle.
        setFragmentResultListener("JobAlertEditActivate") { _, bundle -> registerDestinationCallback(R.id.navJobAlert, ZenbeVexArgsLoader(this, bundle)) }

        viewModel.run {
            // Loading starts only when the state has no value yet, so a re-created view keeps the
            // view model's current list. LoadingState is set before launching so the progress bar
            // shows at once.
            if (stateLiveData.value == null) {
                mutableState.value = ZenbeVexUiState.LoadingState
                viewModelScope.launch { onCreateCoroutine() }
            }
        }
    }

    companion object {
        /**
         * SELECTED and EDIT share the close icon; BASIC shows the back arrow.
         */
        private val iconByMode = mapOf(
            ZenbeVexMode.BASIC to R.drawable.ic_arrow_back_bold,
            ZenbeVexMode.SELECTED to R.drawable.ic_close,
            ZenbeVexMode.EDIT to R.drawable.ic_close,
        )
    }
}
