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
import app.offers.ui.OffersFullAdapter
import app.util.Result
import com.google.android.material.appbar.AppBarLayout
import com.quatetra.core.data.ui.OfferItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Base for the saved offers screen; subclasses supply the views and decide what dismissing and
 * opening an offer do.
 */
abstract class SavedListFragment : Fragment() {

    companion object {
        const val INITIAL_PAGE = 0
    }

    abstract val appBar: AppBarLayout

    abstract val emptyGroup: Group

    abstract val retryView: View

    abstract val viewModel: SavedListViewModel

    abstract val loadingView: View

    abstract val contentContainer: ViewGroup

    abstract val rootLayout: ViewGroup

    abstract val toolbar: Toolbar

    abstract val recyclerView: RecyclerView

    abstract fun onDismissed()

    abstract fun openOffer(offer: OfferItem)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            if (it is ChromeController) {
                it.setTitleRes(0)
                it.setStatusBarStyle(StatusBarStyle.WHITE)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Retry posts ReloadEvent through the same event stream as the other list events.
        retryView.setOnClickListener {
            viewModel.offerSelectedEvent.value = ReloadEvent
        }

        recyclerView.setHasFixedSize(false)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        // Paging is driven by the scroll listener, which loads more as the end of the list nears.
        recyclerView.addOnScrollListener(
            SavedListScrollListener(
                recyclerView,
                this,
                recyclerView
            )
        )

        (activity as? AppCompatActivity)?.apply {
            setHasOptionsMenu(true)
            setSupportActionBar(toolbar)
        }

        // Tied to viewLifecycleOwner so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            SavedListBackCallback(this, true)
        )
        // The inflated layout is supplied by the subclass via contentContainer.
        return contentContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootLayout.applyWindowInsets(activity?.window, appBar)

        // Exactly one of loading, list or empty views is visible per result; Error shows none of
        // them.
        viewModel.offersResultLiveData.observe(viewLifecycleOwner) {
            loadingView.setVisible(it is Result.Loading)
            recyclerView.setVisible(it is Result.Success)
            emptyGroup.setVisible(it is Result.Empty)

            when (it) {
                is Result.Error -> {
                }
                is Result.Success -> {
                    val (offers, loadState) = it.value
                    var mutableOffers = offers

                    // The adapter is created once and reused, so later results only swap its data.
                    if (recyclerView.adapter == null) {
                        recyclerView.adapter = OffersFullAdapter(onClick = {
                            viewModel.selectOffer(it)
                        })
                    }

                    // The load state decides which variant of the list the adapter receives.
                    mutableOffers = when (loadState) {
                        LoadState.LOADING -> mutableOffers.withLoading
                        LoadState.ERROR -> mutableOffers.withError
                        else -> mutableOffers
                    }

                    (recyclerView.adapter as OffersFullAdapter).setOffers(mutableOffers)
                }
            }
        }

        viewModel.offerSelectedEventLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is DismissEvent, ReloadEvent -> onDismissed()
                is SavedListOfferDetails -> {
                    openOffer(it.offer)
                }
            }
        }

        with(viewModel) {
            // Loads only when no result exists yet, so a view recreated from the back stack keeps
            // the pages already loaded.
            if (offersResultLiveData.value == null) {
                offersResult.value = Result.Loading

                runBlocking {
                    with(viewModel) {
                        val offerState = currentOfferState()
                        // Pages are 20 items long; for example pageIndex 2 requests offset 40.
                        val offset = pageIndex * 20
                        val offers =
                            offersRepository.getOffers(offerState, offset, 20)
                        // A page shorter than 20 means no more pages; for example 13 offers sets
                        // endReached.
                        endReached = offers.size < 20
                        // Advanced after the fetch so the next request starts at the following
                        // offset.
                        pageIndex++

                        if (offers.isEmpty()) {
                            offersResult.value = Result.Empty
                        } else {
                            // Appended to the view model's list, which is then published as a
                            // copy.
                            this.offers.addAll(offers)
                            offersResult.value = Result.Success(
                                SavedListState(
                                    this.offers.toList(),
                                    LoadState.NONE
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Home in the toolbar behaves like the system back press.
            android.R.id.home -> activity?.onBackPressed().let {
                true
            }
            else -> false
        }
    }

    override fun onResume() {
        super.onResume()

        with(viewModel) {
            val selectedOffer = selectedOffer

            if (selectedOffer != null) {
                // Cleared before removal starts so a later resume cannot remove the same offer
                // again.
                this.selectedOffer = null

                viewModelScope.launch {
                    removeOffer(selectedOffer)
                }
            }
        }
    }
}
