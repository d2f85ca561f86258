/*
 * Shows the offers found for a job alert as a list and wires the screen to
 * JobAlertOffersResultViewModel. When the view is first created, it marks the view model's offers
 * state as loading, stores the search id from the arguments and starts the first load coroutine.
 * Three observed streams then drive the screen: the offers state switches the progress bar, empty
 * group and list and feeds rows to the adapter, navigation events go back or open offer details,
 * and view effects show a snackbar. The binding is created in onCreateView and read with !! in
 * every later callback, so those callbacks depend on onCreateView having run first.
 */
package com.quatetra.core.ui.zenbevex.offersresult

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DividerItemDecoration
import com.quatetra.core.ui.offerslist.addLoadingItem
import com.quatetra.core.ui.offerslist.addRetryItem
import com.google.android.material.snackbar.Snackbar
import com.quatetra.core.data.ui.OfferItem
import app.ui.binding.DetailScreenBinding
import app.injection.ChromeController
import app.injection.StatusBarStyle
import app.offers.ui.LoadState
import app.offers.ui.OffersFullAdapter
import app.migration.CoroutineUtils
import app.migration.CoroutineUtils.setVisible
import app.zenbevex.offersresult.IdleEvent
import app.zenbevex.offersresult.JobAlertOffersResultFragmentBase
import app.zenbevex.offersresult.LoadMoreScrollListener
import app.zenbevex.offersresult.OfferClickHandler
import app.zenbevex.offersresult.OffersResultBackCallback
import app.zenbevex.offersresult.JobAlertOffersResultFragmentArgs
import app.zenbevex.offersresult.OffersResultUiState
import app.zenbevex.offersresult.onCreateCoroutine
import app.zenbevex.offersresult.JobAlertOffersResultOfferDetails
import app.zenbevex.offersresult.RetryHandler
import app.zenbevex.offersresult.UiEvent
import app.zenbevex.offersresult.ViewEffect
import app.util.Result
import de.quatetra.app.R
import kotlinx.coroutines.launch
import java.io.Serializable
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

class JobAlertOffersResultFragment : JobAlertOffersResultFragmentBase() {
    /**
     * Returns JobAlertOffersResultViewModel
     */
    val viewModel by viewModels<JobAlertOffersResultViewModel>()

    /**
     * Set in onCreateView and never cleared here, so every later !! read assumes the view was
     * inflated first.
     */
    private var binding: DetailScreenBinding? = null

    /**
     * Asks the hosting activity to show the bottom navigation and use a white status bar, but only
     * when that activity implements ChromeController.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? ChromeController)?.apply {
            setBottomNavigationVisibility(View.VISIBLE)
            setStatusBarStyle(StatusBarStyle.WHITE)
        }
    }

    // Set up the UI
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, and its root is what the fragment returns as its view.
        binding =
            DetailScreenBinding.inflate(inflater, null, false)

        binding!!.recycler.apply {
            setHasFixedSize(false)
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                )
            )
        }

        // The list view is passed twice and the fragment once, so the listener can reach the view
        // model through the fragment and react as the list scrolls.
        binding!!.recycler.addOnScrollListener(
            LoadMoreScrollListener(binding!!.recycler, this, binding!!.recycler)
        )

        (activity as? AppCompatActivity)?.apply {
            // This call resolves to the fragment's own setHasOptionsMenu, which is needed so that
            // onOptionsItemSelected below receives the toolbar's home item.
            setHasOptionsMenu(true)
            // use the toolbar as the action bar
            setSupportActionBar(binding!!.toolbar)
        }
        // Handle the back button use case
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, OffersResultBackCallback(this, true))
        return binding!!.rootView
    }

    /**
     * The toolbar's up arrow acts like the system back button. Any other item returns false so
     * that other handlers can take it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
                true
            }
            else -> false
        }
    }

    /**
     * Called when the view is created. Used to handle the view model of the fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // handling the status bar
        CoroutineUtils.applyWindowInsets(
            binding!!.contentLayout,
            activity?.window,
            binding!!.appBar
        )
        // Handling offers state from the repository
        viewModel.offersState.observe(viewLifecycleOwner, Observer
        { state: Result<OffersResultUiState> ->
            val isLoading = state == Result.Loading
            // Exactly one of the progress bar, the empty group and the list is shown for Loading,
            // Empty or Success. On Error, all three are hidden.
            setVisible(binding!!.progressBar, isLoading)
            val showEmpty = state is Result.Empty
            setVisible(binding!!.group, showEmpty)
            val shouldShowError = state is Result.Success
            setVisible(binding!!.recycler, shouldShowError)

            when (state) {
                is Result.Error, Result.Loading, is Result.Empty -> {
                    // No data to show
                }
                is Result.Success -> {
                    val uiState = state.value
                    val loadState = uiState.loadState
                    // Declared as List<Any> so that a footer row of a different type can be
                    // appended to the offers.
                    var rows: List<Any> = uiState.offers
                    // The adapter is created on the first Success only and reused afterwards, so
                    // later emissions just submit new lists to it.
                    if (binding!!.recycler.adapter == null) {
                        binding!!.recycler.adapter = OffersFullAdapter(
                            OfferClickHandler(this),
                            RetryHandler(this)
                        )
                    }
                    // LOADING and ERROR append a footer row. Any other load state submits
                    // the offers unchanged.
                    when (loadState) {
                        LoadState.LOADING -> rows = addLoadingItem(rows)
                        LoadState.ERROR -> rows = addRetryItem(rows)
                        else -> {
                        }
                    }
                    (binding!!.recycler.adapter as OffersFullAdapter).submitList(rows)
                }
            }
        })

        viewModel.navigationEvents.observe(viewLifecycleOwner, Observer
        { event: UiEvent ->
            when (event) {
                // An IdleEvent closes this screen by navigating up.
                IdleEvent -> {
                    NavHostFragment.findNavController(this).navigateUp()
                }
                is JobAlertOffersResultOfferDetails -> {
                    val offer = event.offer
                    val bundle = Bundle()
                    // The details screen is opened with isApplyAction set to false.
                    bundle.putBoolean("isApplyAction", false)
                    // Chooses how to store the offer in the arguments Bundle: as a Parcelable if
                    // OfferItem implements it, otherwise as a Serializable. If OfferItem
                    // implements neither, navigation fails with UnsupportedOperationException.
                    if (Parcelable::class.java.isAssignableFrom(OfferItem::class.java)) {
                        bundle.putParcelable("offer", offer)
                    } else {
                        if (!Serializable::class.java.isAssignableFrom(OfferItem::class.java)) {
                            throw UnsupportedOperationException(
                                OfferItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                            )
                        }
                        bundle.putSerializable("offer", offer as Serializable)
                    }
                    findNavController().navigate(
                        R.id.action_job_alerts_offers_result_to_offer_details, bundle,
                        null
                    )
                }
                else -> {
                }
            }
        })

        viewModel.errorMessage.observe(viewLifecycleOwner, Observer { state ->
            if (state is ViewEffect.ShowMessage) {
                // A null or empty message falls back to the general server error text. For
                // example, ShowMessage("") shows general_error_server.
                val caption = if (state.message.isNullOrEmpty()) {
                    resources.getText(R.string.general_error_server)
                } else {
                    state.message
                }
                val snackbar =
                    Snackbar.make(binding!!.contentLayout, caption, Snackbar.LENGTH_SHORT)
                snackbar.show()
            }
        })

        // This throws if the fragment was created without arguments.
        val args = JobAlertOffersResultFragmentArgs.fromBundle(requireArguments())

        // called once to load offers
        if (viewModel.offersState.value == null) {
            // Loading is set before the coroutine starts, so the observer shows the progress bar
            // at once and the check above stays false if this runs again.
            viewModel.mutableOffersState.value = Result.Loading
            viewModel.alertId = args.searchId
            viewModel.viewModelScope.launch { onCreateCoroutine(viewModel) }
        }

    }
}
