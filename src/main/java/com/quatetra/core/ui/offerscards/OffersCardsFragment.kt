/*
 * Shows job offers as a swipeable card stack with distance and job-type chip filters, and keeps
 * all data and filter state in OffersCardsViewModel. On the first view creation it seeds the view
 * model from the navigation arguments and starts a fetch. It then observes the state LiveData to
 * switch between the progress, empty, error and card views, refill the adapter and resync the
 * chips. It also observes one-off events to navigate, show toasts or open a share chooser. Chip
 * listeners write filter changes into the view model and refetch, and they are detached while
 * chips are set from code so that syncing never triggers a fetch.
 */
package com.quatetra.core.ui.offerscards

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import app.cache.search.SearchType
import app.migration.CoroutineUtils
import app.migration.CoroutineUtils.setVisible
import app.offers.cards.*
import app.ui.binding.OffersStackBinding
import app.injection.ChromeController
import app.injection.StatusBarStyle
import com.quatetra.core.ui.extensions.registerDestinationCallback
import com.quatetra.core.ui.extensions.setChildrenEnabled
import app.offers.ui.ReloadingHandler
import app.offers.ui.ReloadingLayoutInfo
import app.offers.ui.ReloadingState
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeableMethod
import de.quatetra.app.R
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

class OffersCardsFragment : OffersCardsFragmentBase() {

    companion object {
        const val INITIAL_INDEX = 0
    }

    private val args by navArgs<OffersCardsFragmentArgs>()
    private var _binding: OffersStackBinding? = null
    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView; reading it
     * outside that window throws because of the !! operator.
     */
    val binding get() = _binding!!
    val viewModel by viewModels<OffersCardsViewModel>()
    private lateinit var reloadingHandler: ReloadingHandler

    /**
     * The group reports View.NO_ID when no chip is checked, which clears the distance filter;
     * otherwise the checked chip's tag string is passed, or null when that chip has no tag.
     */
    private val distanceChipListener = ChipGroup.OnCheckedChangeListener { group, checkedId ->
        if (checkedId == View.NO_ID) {
            viewModel.setFilter(null, false)
        } else {
            viewModel.setFilter(group.findViewById<Chip>(checkedId)?.tag?.toString(), true)
        }
    }

    /**
     * Each job-type chip's tag is the key stored in selectedJobTypes; checking adds it and
     * unchecking removes it, then a fetch runs. Chips without a tag are ignored.
     */
    private val jobTypeCheckListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            buttonView.tag?.let {
                val tag = it.toString()
                with(viewModel) {
                    analytics.logEvent("Cardview_Set_Filter")
                    // WAIT is set before fetching so the state observer disables the chips and
                    // keeps the current cards until the fetch result arrives.
                    mutableState.value = mutableState.value.withReloadingState(ReloadingState.WAIT)
                    if (isChecked) {
                        selectedJobTypes.add(tag)
                    } else {
                        selectedJobTypes.remove(tag)
                    }
                    fetchOffersByParams(false)
                }
            }
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? ChromeController)?.run {
            setBottomNavigationVisibility(View.VISIBLE)
            setStatusBarStyle(StatusBarStyle.WHITE)
        }
    }

    private fun bindFilterState(state: OffersCardsUiBasicState) {
        // Distance chips are hidden when the search has no location.
        setVisible(binding.header.distanceChips, state.isLocationExist)

        val jobTypes = state.selectedJobTypes
        binding.header.jobTypeChips.children.forEach { chip ->
            (chip as? Chip)?.run {
                // The listener is removed before isChecked is changed so that syncing does not log
                // analytics, change selectedJobTypes or fetch again; it is attached again right
                // after.
                setOnCheckedChangeListener(null)
                isChecked = jobTypes.contains(tag)
                setOnCheckedChangeListener(jobTypeCheckListener)
            }
        }

        // Runs only when a distance is selected, and matches it against chip tags as a string, so
        // a selected distance of 25 checks the chip tagged "25". With no distance, the chips are
        // left as they are.
        state.selectedDistance?.toString()?.let { distance ->
            binding.header.distanceChips.setOnCheckedChangeListener(null)
            binding.header.distanceChips.children.forEach { child ->
                (child as? Chip)?.run {
                    if (tag == distance) isChecked = true
                }
            }
            binding.header.distanceChips.setOnCheckedChangeListener(distanceChipListener)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.offers_cards, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent and not attached; the view is returned at the end and the
        // fragment framework attaches it.
        _binding = OffersStackBinding.bind(
            inflater.inflate(R.layout.fragment_offers_cards, null, false)
        )
        with(binding.errorState) {
            // The retry button marks the reload as waiting and fetches again with the same
            // parameters.
            button.setOnClickListener {
                with(viewModel) {
                    mutableState.value = mutableState.value.withReloadingState(ReloadingState.WAIT)
                    fetchOffersByParams(false)
                }
            }
        }
        with(binding.emptyState) {
            searchButton.setOnClickListener {
                // The event is handled in onViewCreated, which navigates to the dashboard.
                viewModel.mutableEvents.value = OffersCardsEmpty
            }
        }
        // The handler drives the footer's wait and done images from the reloading state; when it
        // invokes its callback, the state returns to NONE, which enables the chips again.
        reloadingHandler = ReloadingHandler(
            with(binding.footer) {
                ReloadingLayoutInfo(rootView, waitImage, doneImage)
            }
        ) {
            with(viewModel) {
                mutableState.value = mutableState.value.withReloadingState(ReloadingState.NONE)
            }
        }

        (activity as? AppCompatActivity)?.let {
            // The options menu and toolbar action bar are set up only when the host is an
            // AppCompatActivity.
            setHasOptionsMenu(true)
            it.setSupportActionBar(binding.toolbar)
        }
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            OffersBackCallback(this, true)
        )
        binding.cardStack.run {
            // manager
            val layoutManager = CardStackLayoutManager(requireContext(), OffersCardsListener(this@OffersCardsFragment))
            layoutManager.setStackFrom(StackFrom.None)
            layoutManager.setVisibleCount(3)
            layoutManager.setTranslationInterval(8.0f)
            layoutManager.setScaleInterval(0.95f)
            layoutManager.setSwipeThreshold(0.3f)
            layoutManager.setMaxDegree(20.0f)
            layoutManager.setDirections(Direction.FREEDOM)
            layoutManager.setCanScrollHorizontal(true)
            layoutManager.setCanScrollVertical(true)
            layoutManager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
            layoutManager.setOverlayInterpolator(LinearInterpolator())
            setLayoutManager(layoutManager)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            adapter = OffersCardsAdapter(OfferClickAction(this@OffersCardsFragment))
        }
        // Initial listeners; bindFilterState later detaches and reattaches them around
        // programmatic updates.
        binding.header.distanceChips.setOnCheckedChangeListener(distanceChipListener)
        binding.header.jobTypeChips.children.forEach { chip ->
            (chip as? Chip)?.run {
                setOnCheckedChangeListener(jobTypeCheckListener)
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the reference so that no destroyed views are held; binding throws after this.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
            }
            // Switches to the list view and carries over the current filters.
            R.id.offers_cards_to_list_view -> {
                viewModel.analytics.logEvent("Cardview_Change_to_Listview")
                val selectedDistance = viewModel.selectedFilterId
                // For example, if the arguments had distance 10 and the user picked 25, this is
                // true and searchId becomes null. If nothing is picked, or 10 is picked again, the
                // stored searchId is kept.
                val isDistanceChanged =
                    selectedDistance != null && selectedDistance != viewModel.args.locationDistance
                // the stored search only matches while the distance is unchanged
                val searchId = if (isDistanceChanged) null else viewModel.searchId
                val searchArgs = viewModel.args
                viewModel.mutableEvents.value = OffersCardsListView(
                    searchId,
                    searchArgs.jobId,
                    searchArgs.jobTitle,
                    searchArgs.locationName,
                    searchArgs.locationId,
                    viewModel.selectedFilterId,
                    searchArgs.skillsIds,
                    viewModel.selectedJobTypes
                )
            }
            else -> return false
        }
        // Returns true for the two handled items and false for anything else, so other handlers
        // can process it.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CoroutineUtils.applyInsets(binding.contentLayout, activity?.window, binding.appBar)
        val model = viewModel
        val cardsArgs = args
        // the view model is only set up on its first use
        if (model.state.value == null) {
            val locationName = cardsArgs.locationName
            // A null or empty location name turns off the distance filter UI via isLocationExist.
            model.isLocationExist = !locationName.isNullOrEmpty()
            model.args = cardsArgs
            model.selectedFilterId = cardsArgs.locationDistance
            model.selectedJobTypes = cardsArgs.jobTypes?.toMutableSet() ?: mutableSetOf()
            model.mutableState.value = LoadResult.Idle
            // hasError stores whether the search repository reports a job alert for this title,
            // location and distance.
            model.hasError = model.searchRepository.isJobAlertExist(
                SearchType.JOB_ALERT,
                cardsArgs.jobTitle,
                cardsArgs.locationName,
                cardsArgs.locationDistance
            )
            val searchId = cardsArgs.searchId
            // A searchId of 0 means none was passed, and the view model keeps its own value.
            if (searchId != 0L) {
                model.searchId = searchId
            }
            model.fetchOffersByParams(false)
        }
        viewModel.state.observe(viewLifecycleOwner) { result ->
            val isIdle = result == LoadResult.Idle
            val isEmpty = result is LoadResult.Empty
            val isError = result is LoadResult.Error
            val isFinale = result is LoadResult.Finale
            val isSuccess = result is LoadResult.Success
            setVisible(binding.progressBar, isIdle)
            setVisible(binding.emptyState.root, isEmpty)

            setVisible(binding.errorState.root, isFinale)
            setVisible(binding.cardStack, isSuccess)
            setVisible(binding.header.rootView, !(isIdle || isError))

            // The chips are usable only when no reload is pending; Idle and Error enable them,
            // though the header is hidden in both.
            val enableSearch = when (result) {
                is LoadResult.Success -> result.reloadingState == ReloadingState.NONE
                is LoadResult.Empty -> result.reloadingState == ReloadingState.NONE
                is LoadResult.Finale -> result.reloadingState == ReloadingState.NONE
                else -> true
            }
            binding.header.jobTypeChips.setChildrenEnabled(enableSearch)
            binding.header.distanceChips.setChildrenEnabled(enableSearch)

            when (result) {
                is LoadResult.Success -> {
                    // While a reload is WAITing, the old cards stay. Otherwise the adapter items
                    // are replaced with result.value and the stack jumps to result.position.
                    if (result.reloadingState != ReloadingState.WAIT) {
                        (binding.cardStack.adapter as OffersCardsAdapter).apply {
                            items.clear()
                            items.addAll(result.value)
                            notifyDataSetChanged()
                        }
                        binding.cardStack.scrollToPosition(result.position)
                    }
                    // For every content state, the chips are resynced and the footer is updated to
                    // the current reloading state.
                    bindFilterState(result.basicState)
                    reloadingHandler.updateReloadingState(result.reloadingState)
                }
                is LoadResult.Empty -> {
                    bindFilterState(result.basicState)
                    reloadingHandler.updateReloadingState(result.reloadingState)
                }
                is LoadResult.Finale -> {
                    bindFilterState(result.basicState)
                    reloadingHandler.updateReloadingState(result.reloadingState)
                }
                is LoadResult.Error, LoadResult.Idle -> Unit
            }
        }
        viewModel.events.observe(viewLifecycleOwner) {
            when (it) {
                // Both events lead to the dashboard.
                OffersCardsLoading,
                OffersCardsEmpty -> {
                    // navigate throws IllegalArgumentException when the action is not reachable
                    // from the current destination; that case is swallowed here.
                    try {
                        findNavController().navigate(R.id.action_offers_cards_to_fragment_dashboard, Bundle())
                    } catch (e: IllegalArgumentException) {
                        // Ignore
                    }
                }
                OffersCardsNone -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.job_alert_subscribe_server_error,
                        Toast.LENGTH_LONG
                    ).show()
                }
                is OffersCardsError -> {
                    Toast.makeText(requireContext(), it.errorMessage, Toast.LENGTH_LONG).show()
                }
                is OffersCardsListView -> {
                    // A null searchId or distance is sent as 0, the same value onViewCreated
                    // treats as an absent searchId.
                    findNavController().navigate(R.id.action_offers_cards_to_offers_list,
                        bundleOf(
                            "searchId" to (it.searchId ?: 0L),
                            "jobId" to it.jobId,
                            "jobTitle" to it.jobTitle,
                            "locationName" to it.locationName,
                            "locationId" to it.locationId,
                            "locationDistance" to (it.locationDistance ?: 0),
                            "skillsIds" to it.skillsIds,
                            "jobTypes" to it.jobTypes?.toTypedArray()
                        )
                    )
                }
                is OffersCardsJobAlert -> {
                    // Opens the job alert dialog in create mode, read-only and without the
                    // job-type filter, with the current search values.
                    findNavController().navigate(
                        R.id.action_offers_cards_to_dialog_job_alert_edit,
                        bundleOf(
                            "tag" to null,
                            "jobId" to it.jobId,
                            "jobTitle" to it.jobTitle,
                            "locationName" to it.locationName,
                            "locationId" to it.locationId,
                            "locationDistance" to it.locationDistance,
                            "isJobTypeFilter" to false,
                            "jobTypes" to it.jobTypes?.toTypedArray(),
                            "isReadOnly" to true,
                            "isModeEdit" to false
                        )
                    )
                }
                is OffersCardsOfferDetails -> {
                    try {
                        // Failed navigation is swallowed here as well.
                        findNavController().navigate(
                            R.id.action_offers_cards_to_offer_details,
                            bundleOf(
                                "offer" to it.offer,
                                "isApplyAction" to it.isApplyAction
                            )
                        )
                    } catch (e: IllegalArgumentException) {
                        // Ignore
                    }
                }
                is OffersCardsShare -> {
                    // The share intent is wrapped in a chooser titled with the app name.
                    startActivity(
                        Intent.createChooser(
                            it.shareIntent,
                            getString(R.string.app_name)
                        )
                    )
                }
                is OffersCardsLoadingMoreError -> {
                    // Falls back to a generic loading-more error when the event carries no message
                    // or an empty one.
                    val message = if (it.errorMessage.isNullOrEmpty()) {
                        getString(R.string.offers_loading_more_error)
                    } else {
                        it.errorMessage
                    }
                    Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                }
            }
        }
        // When the job alert edit dialog posts the "JobAlertEditActivate" result, a
        // CreateJobAlertLambda callback is registered for this fragment's destination. The
        // listener is registered again on every onViewCreated.
        setFragmentResultListener("JobAlertEditActivate") { _, _ ->
            registerDestinationCallback(
                R.id.fragment_offers_cards,
                CreateJobAlertLambda(this)
            )
        }
    }
}
