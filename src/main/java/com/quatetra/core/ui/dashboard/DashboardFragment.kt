/*
 * Builds the dashboard's views and wires them to the activity-scoped view model. Adapters and
 * listeners are set in onCreateView, LiveData observers in onViewCreated, and loading already
 * starts in onCreate. Offer loading first stores the saved searches, then runs onCreateCoroutine,
 * and its result fills the slider and the list together. User actions and the skills popup's
 * result arrive as SkillsPopupEvent values through searchRequest. The observer turns them into
 * navigation, a reload, closing the overlay or finishing the activity.
 */
package com.quatetra.core.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.dashboard.filter.DashboardBackCallback
import app.dashboard.filter.DashboardSearchFocusListener
import app.dashboard.filter.DiscoverSlideScrollListener
import app.dashboard.filter.InjectableDashboardFragment
import app.dashboard.filter.JobTitleEditorActionListener
import app.dashboard.filter.JobTitleItemClickListener
import app.dashboard.filter.JobTitleTextWatcher
import app.dashboard.filter.OfferListClickHandler
import app.dashboard.filter.OfferSliderClickHandler
import app.dashboard.filter.SavedSearchSelectHandler
import app.dashboard.filter.SearchSkillsFunction
import app.dashboard.filter.SearchSuggestionType
import app.dashboard.filter.SkillsPopupEvent
import app.dashboard.filter.onCreateCoroutine
import app.data.repository.CachedSearchesFetcher
import app.injection.ChromeController
import app.migration.CoroutineUtils
import app.offers.adapter.OffersAdapter
import app.offers.adapter.SavedSearchAdapter
import app.offers.ui.JobTitleSuggestionsAdapter
import app.offers.ui.OfferAdapter
import app.ui.binding.DetailBinding
import app.ui.snap.CenterSnapHelper
import app.usecases.JobSuggestionUseCase
import app.util.Result
import com.quatetra.core.data.ui.SavedSearchItem
import de.quatetra.app.R
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The dashboard: job-title search with the location overlay, the last searches, the offers slider
 * and list. Its view model is the activity's, shared with LocationFilterFragment.
 */
class DashboardFragment : InjectableDashboardFragment() {

    /**
     * Must be set before onCreateView, which passes it to the suggestions adapter.
     */
    @Inject
    lateinit var jobsSuggestionUseCase: JobSuggestionUseCase

    /**
     * activityViewModels gives one instance per activity, so the state outlives this fragment's
     * view and is shared with other fragments of the activity.
     */
    val viewModel: DashboardViewModel by activityViewModels()

    lateinit var binding: DetailBinding

    private lateinit var sliderAdapter: OfferAdapter
    private lateinit var listAdapter: OffersAdapter
    private lateinit var savedSearchAdapter: SavedSearchAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The skills popup answers a search that needs skills; its ids complete the search.
        setFragmentResultListener("skillsRequest") { _, bundle ->
            SearchSkillsFunction(this, bundle).invoke()
        }
        // Runs in onCreate, not once per view, so a view recreated on the same fragment instance
        // does not reload. loadOffers writes into the view model, not the views, so it can run
        // before onCreateView.
        loadOffers()
    }

    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // with the bottom navigation, which the first-run screens and the offer details hide
        (activity as? ChromeController)?.setBottomNavigationVisibility(View.VISIBLE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DetailBinding.inflate(inflater, container, false)

        binding.searchField.apply {
            setAdapter(JobTitleSuggestionsAdapter(requireContext(), jobsSuggestionUseCase))
            addTextChangedListener(JobTitleTextWatcher(this@DashboardFragment, this))
            onItemClickListener = JobTitleItemClickListener(this@DashboardFragment, this)
            setOnEditorActionListener(JobTitleEditorActionListener(this@DashboardFragment, this))
            onFocusChangeListener = DashboardSearchFocusListener(this@DashboardFragment, this)
        }
        binding.searchButton.setOnClickListener { viewModel.startSearch() }
        // Posts RetryEvent instead of calling loadOffers directly; the RetryEvent branch below
        // reloads once it arrives through searchRequest.
        binding.retryButton.setOnClickListener { viewModel.searchRequestData.value = SkillsPopupEvent.RetryEvent }

        savedSearchAdapter = SavedSearchAdapter(requireContext(), SavedSearchSelectHandler(this))
        binding.spinner.adapter = savedSearchAdapter

        sliderAdapter = OfferAdapter(OfferSliderClickHandler(this))
        binding.sliderRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = sliderAdapter
            CenterSnapHelper().attachToRecyclerView(this)
            addOnScrollListener(DiscoverSlideScrollListener(this@DashboardFragment, this))
        }

        listAdapter = OffersAdapter(OfferListClickHandler(this))
        binding.listRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = listAdapter
        }

        // Tied to viewLifecycleOwner, so the callback is removed with the view, and each new view
        // adds only its own.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, DashboardBackCallback(this, true))
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.jobTitle.observe(viewLifecycleOwner) { jobTitle ->
            binding.searchField.let {
                // Text the user typed comes back unchanged and is not set again.
                if (it.text.toString() != (jobTitle.name ?: "")) {
                    // Passing false does not filter, so no suggestion dropdown opens for text set
                    // from the model. A null name counts as empty, so an empty field is left
                    // alone.
                    it.setText(jobTitle.name, false)
                }
            }
        }
        viewModel.savedSearches.observe(viewLifecycleOwner) { savedSearches ->
            savedSearchAdapter.clear()
            // Cleared first so the spinner holds exactly the latest list, not the old entries plus
            // the new.
            savedSearchAdapter.addAll(savedSearches)
            // INVISIBLE rather than GONE keeps the spinner's space when there are no searches, and
            // the caption takes the same value.
            binding.spinner.visibility = if (savedSearches.isEmpty()) View.INVISIBLE else View.VISIBLE
            binding.lastSearchesCaption.visibility = binding.spinner.visibility
        }
        viewModel.horizontalOffers.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = if (result is Result.Loading) View.VISIBLE else View.GONE
            val failed = result is Result.Error
            // The error text and retry button appear together only for Result.Error; Loading shows
            // the progress bar alone.
            binding.errorText.visibility = if (failed) View.VISIBLE else View.GONE
            binding.retryButton.visibility = binding.errorText.visibility
            // On Loading or Error the adapters keep their previous offers and titles; only Success
            // replaces them.
            if (result is Result.Success) {
                val horizontal = result.value.horizontal
                val vertical = result.value.vertical
                // Each part carries its own Result, and a part whose data is not a Success shows
                // an empty list while its title is still set. For example, a failed vertical part
                // of type LATEST shows the dashboard_offers_latest title over an empty list.
                sliderAdapter.offers = (horizontal.data as? Result.Success)?.value ?: emptyList()
                sliderAdapter.notifyDataSetChanged()
                listAdapter.items = (vertical.data as? Result.Success)?.value ?: emptyList()
                listAdapter.notifyDataSetChanged()
                binding.sliderTitle.setText(titleRes(horizontal.type))
                binding.sliderTitle.visibility = View.VISIBLE
                binding.listTitle.setText(titleRes(vertical.type))
                binding.listTitle.visibility = View.VISIBLE
            }
        }
        viewModel.searchRequest.observe(viewLifecycleOwner) { event ->
            when (event) {
                is SkillsPopupEvent.SearchResult -> {
                    // Closes the overlay and keyboard before leaving, so returning finds the plain
                    // dashboard.
                    hideOverlayFragment()
                    // A null searchId or locationDistance becomes 0L or 0, so the bundle always
                    // has numbers for them. jobTypes becomes an array and stays null when absent.
                    NavHostFragment.findNavController(this).navigate(
                        R.id.action_dashboard_to_offers_cards,
                        bundleOf(
                            "searchId" to (event.searchId ?: 0L),
                            "jobId" to event.jobId,
                            "jobTitle" to event.jobTitle,
                            "locationName" to event.locationName,
                            "locationId" to event.locationId,
                            "locationDistance" to (event.locationDistance ?: 0),
                            "skillsIds" to event.skillsIds,
                            "jobTypes" to event.jobTypes?.toTypedArray()
                        )
                    )
                }
                is SkillsPopupEvent.OnboardingSkills -> NavHostFragment.findNavController(this).navigate(
                    R.id.action_dashboard_to_skills_popup,
                    bundleOf("skillsSearch" to event.skillsSearch)
                )
                is SkillsPopupEvent.OfferDetails -> NavHostFragment.findNavController(this).navigate(
                    R.id.action_dashboard_to_offer_details,
                    bundleOf("offer" to event.offer)
                )
                SkillsPopupEvent.RetryEvent -> loadOffers()
                SkillsPopupEvent.ResetEvent -> hideOverlayFragment()
                SkillsPopupEvent.CloseEvent -> requireActivity().finish()
            }
        }
    }

    /**
     * Shows a fragment in the overlay below the search field, in place of the one shown before.
     */
    fun showOverlayFragment(fragment: Fragment) {
        // Showing an instance of the class already in overlay_container keeps the old instance,
        // with its state, and ignores the new one.
        if (childFragmentManager.findFragmentById(R.id.overlay_container)?.javaClass == fragment.javaClass) return
        // commit is asynchronous, so the container becomes visible before the fragment is
        // attached.
        childFragmentManager.beginTransaction().replace(R.id.overlay_container, fragment).commit()
        binding.overlayContainer.visibility = View.VISIBLE
        binding.overlayScrim.visibility = View.VISIBLE
    }

    private fun hideOverlayFragment() {
        // Removes every child fragment, not only the overlay's, each committed at once so all are
        // gone before the views are hidden.
        childFragmentManager.fragments.forEach {
            childFragmentManager.beginTransaction().remove(it).commitNow()
        }
        binding.overlayContainer.visibility = View.GONE
        binding.overlayScrim.visibility = View.GONE
        binding.searchField.clearFocus()
        CoroutineUtils.hideKeyboard(this)
    }

    /**
     * Loads the last searches, then the offers that depend on them.
     */
    private fun loadOffers() {
        // Set before the coroutine starts, so the observer shows the progress bar at once and
        // hides any earlier error.
        viewModel.horizontalOffersData.value = Result.Loading
        // lifecycleScope belongs to the fragment, not its view, so the load is cancelled only when
        // the fragment itself is destroyed.
        lifecycleScope.launch {
            val savedSearches = Ref.ObjectRef<List<SavedSearchItem>>()
            CachedSearchesFetcher(viewModel.searchRepository, savedSearches, 3)()
            viewModel.savedSearchesData.value = savedSearches.element
            onCreateCoroutine(viewModel)
        }
    }

    /**
     * An exhaustive when over the enum, so a new SearchSuggestionType does not compile until it
     * gets a title.
     */
    private fun titleRes(type: SearchSuggestionType): Int = when (type) {
        SearchSuggestionType.SUGGESTIONS -> R.string.dashboard_offers_suggestions
        SearchSuggestionType.LAST_SEARCH_NEW -> R.string.dashboard_offers_last_search_new
        SearchSuggestionType.LATEST -> R.string.dashboard_offers_latest
        SearchSuggestionType.POPULAR -> R.string.dashboard_offers_popular
    }
}
