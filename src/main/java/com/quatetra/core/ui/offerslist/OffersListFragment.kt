/*
 * Shows a paged list of job offers with job-type and distance filter chips and a job-alert switch,
 * with all data held in OffersListViewModel. onCreateView inflates the binding and wires the
 * listeners. onViewCreated observes uiState to toggle the progress, empty, list and filter views,
 * and observes messages to show toasts or navigate. Chip and switch actions write a WAIT reloading
 * state into uiStateData and ask the view model to refetch or change the alert subscription.
 * showState then writes the resulting basic state back into the widgets. The view model is filled
 * from the navigation arguments only while its uiState is still null.
 */
package com.quatetra.core.ui.offerslist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import app.migration.CoroutineUtils
import app.offers.list.*
import app.offers.ui.OffersFullAdapter
import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.databinding.FragmentOffersListBinding
import app.injection.ChromeController
import app.injection.StatusBarStyle
import app.offers.ui.LoadState
import app.offers.ui.ReloadingHandler
import app.offers.ui.ReloadingLayoutInfo
import app.offers.ui.ReloadingState
import com.quatetra.core.ui.extensions.setChildrenEnabled
import de.quatetra.app.R
import kotlinx.coroutines.launch
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

class OffersListFragment : OffersListFragmentBase() {

    private var _binding: FragmentOffersListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException from the !! operator.
     */
    private val binding get() = _binding!!
    /**
     * Created in onCreateView, so the uiState observer registered in onViewCreated can rely on it
     * being initialised.
     */
    private lateinit var reloadingHandler: ReloadingHandler
    private val navArgs: OffersListFragmentArgs by navArgs()
    val viewModel: OffersListViewModel by viewModels()

    /**
     * Shows the bottom navigation and a white status bar, but only when the host activity
     * implements ChromeController; other hosts are left untouched.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? ChromeController)?.apply {
            setBottomNavigationVisibility(View.VISIBLE)
            setStatusBarStyle(StatusBarStyle.WHITE)
        }
    }

    /**
     * Copies a basic state into the widgets. Each block detaches its listener, sets the value and
     * reattaches it, so these programmatic changes do not call setFilter or fetchOffersByParams
     * again and start a refetch loop.
     */
    private fun showState(basicState: OffersListBasicState) {
        // Apply related filters buttons
        binding.layoutFilter.distanceChips.isVisible = basicState.isLocationExist

        // Apply related job alert data
        val jobAlertActive = basicState.isJobAlertActive
        binding.switchJobAlert.apply {
            // Detached so that setting isChecked does not log analytics or subscribe or
            // unsubscribe the alert.
            setOnCheckedChangeListener(null)
            isChecked = jobAlertActive
            setOnCheckedChangeListener(jobAlertCheckListener)
        }
        binding.captionJobAlert.setText(
            if (jobAlertActive) {
                R.string.offers_list_job_alert_active
            } else {
                R.string.offers_list_job_alert_create
            }
        )

        // Apply job types
        val jobTypes = basicState.selectedJobTypes
        binding.layoutFilter.jobTypeChips.children.forEach {
            if (it is Chip) {
                it.setOnCheckedChangeListener(null)
                // A chip is checked when its tag is contained in the selected set; the job-type
                // listener stores tags as strings, so non-string tags never match.
                it.isChecked = jobTypes.contains(it.tag)
                it.setOnCheckedChangeListener(jobTypeCheckListener)
            }
        }

        // Apply distance
        basicState.selectedDistance?.toString()?.let {
            with(binding.layoutFilter) {
                distanceChips.setOnCheckedChangeListener(null)

                distanceChips.children.forEach { child ->
                    if (child is Chip) {
                        if (child.tag == it) {
                            child.isChecked = true
                        }
                    }
                }

                distanceChips.setOnCheckedChangeListener(distanceCheckListener)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not retained while the fragment
        // lives on.
        _binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.offers_list, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container, so layout params come from the layout file's root alone.
        _binding = FragmentOffersListBinding.inflate(inflater)

        binding.apply {

            switchJobAlert.setOnCheckedChangeListener(jobAlertCheckListener)
            layoutStateEmpty.searchButton.setOnClickListener {
                // Posting Dismissed makes the messages observer navigate to the dashboard.
                viewModel.messageData.value = Dismissed
            }

            // The callback is invoked by ReloadingHandler and writes ReloadingState.NONE into the
            // current ui state, which clears the reloading overlay through the observer.
            reloadingHandler =
                ReloadingHandler(
                    ReloadingLayoutInfo(
                        offersResultLoading.rootView,
                        offersResultLoading.waitImage,
                        offersResultLoading.doneImage
                    )
                ) {
                    val model = viewModel
                    model.uiStateData.value =
                        with(model) { uiStateData.value withReloadingState ReloadingState.NONE }
                }

            listOffers.apply {
                setHasFixedSize(false)
                addItemDecoration(
                    DividerItemDecoration(
                        requireContext(),
                        DividerItemDecoration.VERTICAL
                    )
                )

                // Passes the list, the fragment and the list again to the pagination listener,
                // which drives loading of further pages while scrolling.
                addOnScrollListener(PaginationScrollListener(this, this@OffersListFragment, this))
            }

            (activity as? AppCompatActivity)?.let {
                // The options menu and the toolbar-as-action-bar are only set up when the host is
                // an AppCompatActivity.
                setHasOptionsMenu(true)
                it.setSupportActionBar(toolbar)
            }

            requireActivity().apply {
                // Registered with viewLifecycleOwner, so the back callback is removed
                // automatically when this view is destroyed.
                onBackPressedDispatcher.addCallback(
                    viewLifecycleOwner,
                    OffersListBackCallback(this@OffersListFragment, true))
            }

            layoutFilter.distanceChips.setOnCheckedChangeListener(distanceCheckListener)
            layoutFilter.jobTypeChips.children.forEach {
                if (it is Chip) {
                    it.setOnCheckedChangeListener(jobTypeCheckListener)
                }
            }

            return binding.root
        }
    }

    private val distanceCheckListener = object : ChipGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: ChipGroup, checkedId: Int) {
            // NO_ID means no distance chip is checked, so the distance filter is cleared.
            // Otherwise the checked chip's tag becomes the distance; a chip without a tag sends a
            // null distance with isDistance still true.
            if (checkedId == View.NO_ID) {
                viewModel.setFilter(distance = null, isDistance = false)
            } else {
                viewModel.setFilter(
                    distance = group.findViewById<Chip>(checkedId)?.tag?.toString(),
                    isDistance = true
                )
            }
        }
    }

    private val jobTypeCheckListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Chips without a tag are ignored. The WAIT state is set before the selected set
            // changes and fetchOffersByParams(false) runs, so the filters are disabled during the
            // refetch.
            buttonView.tag?.toString()?.let {
                val model = viewModel
                model.analytics.logEvent("Listview_Set_Filter")
                model.uiStateData.value =
                    with(model) { uiStateData.value withReloadingState ReloadingState.WAIT }
                if (isChecked) {
                    model.selectedJobTypes.add(it)
                } else {
                    model.selectedJobTypes.remove(it)
                }
                model.fetchOffersByParams(false)
            }
        }
    }

    /**
     * Sets WAIT, then subscribes or unsubscribes the saved search in viewModelScope. The coroutine
     * outcome reaches the user only through the view model's state and messages.
     */
    private val jobAlertCheckListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            val model = viewModel
            model.uiStateData.value =
                with(model) { uiStateData.value withReloadingState ReloadingState.WAIT }
            if (isChecked) {
                model.analytics.logEventWithTitle(
                    "Listview_Toggle_Jobalert_On",
                    model.savedSearch?.jobTitle?.name
                )
                val savedSearch = model.savedSearch
                if (savedSearch != null) {
                    model.viewModelScope.launch { model.subscribeJobAlarm(savedSearch) }
                } else {
                    // Without a saved search there is nothing to change, so the overlay is reset
                    // at once. postValue delivers this on a later main-thread pass, after the WAIT
                    // value set above.
                    model.uiStateData.postValue(
                        with(model) { uiState.value withReloadingState ReloadingState.NONE }
                    )
                }
            } else {
                model.analytics.logEvent("Listview_Toggle_Jobalert_Off")
                val savedSearch = model.savedSearch
                if (savedSearch != null) {
                    model.viewModelScope.launch { model.unsubscribeJobAlarm(savedSearch) }
                } else {
                    model.uiStateData.postValue(
                        with(model) { uiState.value withReloadingState ReloadingState.NONE }
                    )
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
                true
            }
            R.id.offers_list_to_card_view -> {
                val model = viewModel
                model.analytics.logEvent("Listview_Change_to_Cardview")
                // Keep the saved search only while the distance is unchanged
                val selectedDistance = model.radius
                // The saved search id survives only when no radius is set or the radius equals the
                // original argument. With locationDistance 25, a radius of 50 gives null, while a
                // radius of 25 keeps args.searchId.
                val searchId = if (selectedDistance != null &&
                    selectedDistance != model.args.locationDistance
                ) {
                    null
                } else {
                    model.args.searchId
                }
                val args = model.args
                // Sent as a message rather than navigating directly; the messages observer builds
                // the Bundle for the card view.
                model.messageData.value = OffersListCard(
                    searchId,
                    args.jobId,
                    args.jobTitle,
                    args.locationName,
                    args.locationId,
                    model.radius ?: args.locationDistance,
                    model.args.skillsIds,
                    model.selectedJobTypes
                )
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Applies window insets to the container and app bar using the activity's window, which
        // may be null once the fragment is detached.
        CoroutineUtils.applyInsets(binding.container, activity?.window, binding.appBar)

        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            var reloadingState = ReloadingState.NONE
            // Exactly one of these flags is true for the four states checked here; any other state
            // leaves all of them false.
            var isLoading = state is OffersListUiState.Loading
            var isSuccess = state is OffersListUiState.Success
            var isEmpty = state is OffersListUiState.Empty
            var isError = state is OffersListUiState.Error

            // Progress
            binding.progressbarLoading.isVisible = isLoading

            // Empty state visibility
            binding.layoutStateEmpty.root.isVisible = isEmpty

            // Offers list visibility
            binding.listOffers.isVisible = isSuccess

            // Reloading layout
            binding.offersResultLoading.rootView.apply {
                // Hidden on every emission. For Success and Empty,
                // reloadingHandler.updateReloadingState is called further down with the state's
                // own reloading state.
                isVisible = false
            }

            // Filter panel (job alert switch)
            binding.panelJobAlert.isVisible = isEmpty || isSuccess
            binding.layoutFilter.rootView.isVisible = isEmpty || isSuccess

            // Filter buttons
            val isFilterEnabled = if (isSuccess) {
                reloadingState = (state as OffersListUiState.Success).reloadingState
                reloadingState == ReloadingState.NONE
            } else {
                // Outside Success, filters are enabled for Loading and Error, and for Empty only
                // while its reloading state is NONE. For example, Empty with WAIT disables them,
                // while Loading enables them.
                !isEmpty || (state as OffersListUiState.Empty).reloadingState == ReloadingState.NONE
            }

            binding.layoutFilter.apply {
                jobTypeChips.setChildrenEnabled(isFilterEnabled)
                distanceChips.setChildrenEnabled(isFilterEnabled)
            }

            if (isSuccess) {
                state as OffersListUiState.Success
                val loadState: LoadState = state.loadState
                var offers: List<Any> = state.offers
                val basicState = state.basicState
                reloadingState = state.reloadingState

                // Init Adapter on first load
                if(binding.listOffers.adapter == null) {
                    binding.listOffers.adapter = OffersFullAdapter(OfferClickListener(
                        this@OffersListFragment
                    ), RetryListener(this@OffersListFragment))
                }

                // A footer item is added from loadState: LOADING appends a loading row and ERROR
                // appends a retry row, handled by RetryListener. Other states submit the offers
                // unchanged.
                offers = when(loadState) {
                    LoadState.LOADING -> { addLoadingItem(offers) }
                    LoadState.ERROR -> { addRetryItem(offers) }
                    else -> { offers }
                }

                (binding.listOffers.adapter as OffersFullAdapter).apply {
                    submitList(offers)
                }

                // Filters are synced after the list is submitted. reloadingHandler then receives
                // the state's reloading value, which may invoke the reset callback set in
                // onCreateView.
                showState(basicState)
                reloadingHandler.updateReloadingState(reloadingState)
            } else if (isEmpty) {
                state as OffersListUiState.Empty
                val basicState = state.basicState
                showState(basicState)
                reloadingHandler.updateReloadingState(state.reloadingState)
            } else if (isError) {
                // Nothing is shown for errors
            }
        }

        viewModel.messages.observe(viewLifecycleOwner) {
            when (it) {
                is OffersListError -> {
                    Toast.makeText(requireContext(), it.message, Toast.LENGTH_LONG).show()
                }
                Refresh,
                Dismissed -> {
                    findNavController().navigate(
                        R.id.action_offers_list_to_fragment_dashboard,
                        Bundle()
                    )
                }
                is OffersListCard -> {
                    // Null values become 0L and 0 because putLong and putInt take non-null
                    // primitives. The receiver therefore sees 0 where no saved search or distance
                    // existed.
                    val searchId = it.searchId ?: 0L
                    val locationDistance = it.locationDistance ?: 0
                    val jobTypes = it.jobTypes?.toTypedArray()
                    findNavController().navigate(
                        R.id.action_offers_list_to_offers_cards,
                        Bundle().apply {
                            putLong("searchId", searchId)
                            putString("jobId", it.jobId)
                            putString("jobTitle", it.jobTitle)
                            putString("locationName", it.locationName)
                            putString("locationId", it.locationId)
                            putInt("locationDistance", locationDistance)
                            putString("skillsIds", it.skillsIds)
                            putStringArray("jobTypes", jobTypes)
                        }
                    )
                }
                // Dismiss maps to the subscribe error text and UserIdMissing to the unsubscribe
                // error text.
                Dismiss -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.job_alert_subscribe_server_error,
                        Toast.LENGTH_LONG
                    ).show()
                }
                UserIdMissing -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.job_alert_unsubscribe_server_error,
                        Toast.LENGTH_LONG
                    ).show()
                }
                is OffersListOfferDetails -> {
                    val offer: OfferItem = it.offer
                    findNavController().navigate(
                        R.id.action_offers_list_to_offer_details,
                        Bundle().apply {
                            putBoolean("isApplyAction", false)
                            // The offer is passed as a Parcelable, so OfferItem must stay
                            // Parcelable for this navigation to compile.
                            putParcelable("offer", offer)
                        }
                    )
                }
            }
        }

        val model = viewModel
        val args = navArgs
        // Only initialise once; a restored view keeps the existing state
        if (model.uiState.value == null) {
            // True only when a non-empty location name was passed, so an empty string or null
            // gives false.
            model.isFirstPage = !args.locationName.isNullOrEmpty()
            model.args = args
            model.radius = args.locationDistance
            // The selection is copied into a new mutable set, because the chip listener adds to
            // and removes from it directly.
            model.selectedJobTypes = args.jobTypes?.toMutableSet() ?: mutableSetOf()
            // Loading is set before the fetch so the observer shows the progress bar and hides the
            // list and the filters until a result arrives.
            model.uiStateData.value = OffersListUiState.Loading
            model.fetchOffersByParams(false)
        }
    }
}
