/*
 * Base screen for a paged list of saved offers. Subclasses supply the views, the view model and
 * navigation, and this class wires them together. It loads the first page once per view model,
 * renders the Result states from offersResultLiveData, and leaves later pages to
 * SavedListScrollListener. Back presses, the toolbar home item and the empty view's button all
 * post actions to offerSelectedEvent, and its observer picks the navigation. On resume, an offer
 * left in selectedOffer is cleared and then removed through the view model.
 */
package app.savedlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.injection.ChromeController
import app.injection.StatusBarStyle
import app.offers.ui.LoadState
import app.migration.CoroutineUtils
import app.offers.ui.OffersFullAdapter
import com.quatetra.core.ui.offerslist.addLoadingItem
import com.quatetra.core.ui.offerslist.addRetryItem
import app.util.Result
import com.google.android.material.appbar.AppBarLayout
import com.quatetra.core.data.ui.OfferItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException

abstract class SavedListFragment : Fragment() {

    companion object {
        const val INITIAL_PAGE = 0
    }

    abstract fun getAppBar(): AppBarLayout

    abstract fun getEmptyGroup(): Group

    abstract fun getEmptyActionView(): View

    abstract fun getViewModel(): SavedListViewModel

    abstract fun getProgressView(): View

    abstract fun getContainer(): ViewGroup

    abstract fun getRootView(): ViewGroup

    abstract fun getToolbar(): Toolbar

    abstract fun getListView(): RecyclerView

    abstract fun navigateToDashboard()

    abstract fun navigateToOfferDetails(offer: OfferItem)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only an activity that implements ChromeController gets the bottom navigation shown and
        // the white status bar. Any other activity is left as it is.
        activity?.let {
            if (it is ChromeController) {
                it.setBottomNavigationVisibility(View.VISIBLE)
                it.setStatusBarStyle(StatusBarStyle.WHITE)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The empty state's action posts ReloadEvent, which the observer below maps to
        // navigateToDashboard rather than to a new fetch.
        getEmptyActionView().setOnClickListener {
            getViewModel().offerSelectedEvent.value = ReloadEvent
        }

        getListView().setHasFixedSize(false)
        getListView().addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        getListView().addOnScrollListener(
            SavedListScrollListener(
                getListView(),
                this,
                getListView()
            )
        )

        (activity as? AppCompatActivity)?.apply {
            setHasOptionsMenu(true)
            setSupportActionBar(getToolbar())
        }

        // The callback is tied to viewLifecycleOwner, so it is removed when this view is destroyed
        // and does not pile up when the view is re-created.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            SavedListBackCallback(this, true)
        )
        return getContainer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CoroutineUtils.applyWindowInsets(getRootView(), activity?.window, getAppBar())

        getViewModel().offersResultLiveData.observe(viewLifecycleOwner) {
            // Progress, list and empty group each show for exactly one Result kind, so an Error
            // hides all three.
            CoroutineUtils.setVisible(getProgressView(), it is Result.Loading)
            CoroutineUtils.setVisible(getListView(), it is Result.Success)
            CoroutineUtils.setVisible(getEmptyGroup(), it is Result.Empty)

            when (it) {
                is Result.Error -> {
                }
                is Result.Success -> {
                    val (offers, loadState) = it.value
                    var rows: List<Any> = offers

                    // The adapter is created once and then reused; later emissions only submit new
                    // rows.
                    if (getListView().adapter == null) {
                        getListView().adapter = OffersFullAdapter(onItemClick = {
                            getViewModel().selectOffer(it)
                        }, onRetry = null)
                    }

                    // LOADING and ERROR pass the rows through addLoadingItem and addRetryItem, and
                    // any other state shows the offers alone.
                    rows = when (loadState) {
                        LoadState.LOADING -> addLoadingItem(rows)
                        LoadState.ERROR -> addRetryItem(rows)
                        else -> rows
                    }

                    (getListView().adapter as OffersFullAdapter).submitList(rows)
                }
                else -> {}
            }
        }

        getViewModel().offerSelectedEventLiveData.observe(viewLifecycleOwner) {
            // DismissEvent and ReloadEvent both go to the dashboard, and SavedListOfferDetails
            // opens the chosen offer.
            when (it) {
                is DismissEvent, ReloadEvent -> navigateToDashboard()
                is SavedListOfferDetails -> {
                    navigateToOfferDetails(it.offer)
                }
            }
        }

        with(getViewModel()) {
            // A non-null value means this view model has already loaded, for example after the
            // view is re-created, so the first page is not fetched again.
            if (offersResultLiveData.value == null) {
                offersResult.value = Result.Loading

                viewModelScope.launch {
                    try { with(getViewModel()) {
                        val offerState = offerState
                        // Page size is 20: pageIndex 0 asks for offset 0, and pageIndex 1 starts
                        // at offset 20.
                        val offset = pageIndex * 20
                        val offers =
                            offersRepository.getOffers(offerState, offset, 20)
                        // A short page ends paging: 13 results sets endReached to true, and the
                        // scroll listener stops loading.
                        endReached = offers.size < 20
                        pageIndex++

                        if (offers.isEmpty()) {
                            // A load that returns zero offers shows the empty group instead of the
                            // list.
                            offersResult.value = Result.Empty
                        } else {
                            // Appends into the view model's accumulated list, then publishes a
                            // toList copy as the new snapshot.
                            this.offers.addAll(offers)
                            offersResult.value = Result.Success(
                                SavedListState(
                                    this.offers.toList(),
                                    LoadState.NONE
                                )
                            )
                        }
                    } } catch (e: Exception) {
                        // Cancellation is rethrown so the coroutine stops normally; any other
                        // failure shows the empty state.
                        if (e is CancellationException) throw e
                        offersResult.value = Result.Empty
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Home acts as back: the activity's back press reaches SavedListBackCallback. The item
            // is reported as handled even when there is no activity.
            android.R.id.home -> activity?.onBackPressed().let {
                true
            }
            else -> false
        }
    }

    override fun onResume() {
        super.onResume()

        with(getViewModel()) {
            val selectedOffer = selectedOffer

            if (selectedOffer != null) {
                // Cleared before launching, so a later resume cannot remove the same offer again.
                this.selectedOffer = null

                viewModelScope.launch {
                    removeOffer(this@with, selectedOffer)
                }
            }
        }
    }
}
