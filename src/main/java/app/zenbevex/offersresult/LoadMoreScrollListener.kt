package app.zenbevex.offersresult

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.offers.ui.LoadState
import app.util.Result
import com.quatetra.core.ui.zenbevex.offersresult.JobAlertOffersResultFragment
import kotlinx.coroutines.launch

/**
 * Handles infinite scrolling within the offers result list.
 *
 * When the user approaches the end of the list, this listener triggers the
 * loading of the next page of offers for the current JOB ALERT search.
 */
class LoadMoreScrollListener(
    private val recyclerView: RecyclerView,
    private val fragment: JobAlertOffersResultFragment,
    recyclerView2: RecyclerView
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = this@LoadMoreScrollListener.recyclerView.layoutManager as LinearLayoutManager
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        // An empty list never triggers paging. Only the first-page load fills it.
        if (totalItemCount > 0) {
            val visibleThreshold = 5
            // For example, with 30 items and lastVisibleItem 26, 30 - 26 = 4 < 5, so the next page
            // is requested.
            if (totalItemCount - lastVisibleItem < visibleThreshold) {
                with(fragment) {
                    val currentState = viewModel.offersState.value
                    if (currentState is Result.Success) {
                        // A fetch sets loadingMore to true after an error, an empty page or a page
                        // of under 20 offers, so scrolling stops asking.
                        if (currentState.value.loadState == LoadState.NONE && !viewModel.loadingMore) {
                            // This is set before launching, since the check above only starts a
                            // load while loadState is NONE.
                            viewModel.updateLoadState(LoadState.LOADING)

                            viewModel.viewModelScope.launch {
                                viewModel.loadOffers(loadMore = true)
                            }
                        }
                    }
                }
            }
        }
    }
}
