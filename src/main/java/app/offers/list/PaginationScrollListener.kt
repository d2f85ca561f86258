/*
 * Loads the next offers page as the list nears its end, but only while the list is idle and more
 * pages remain.
 */
package app.offers.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.offers.ui.LoadState
import com.quatetra.core.ui.offerslist.OffersListFragment

class PaginationScrollListener(
    private val recyclerView: RecyclerView,
    private val fragment: OffersListFragment,
    listView: RecyclerView,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = this.recyclerView.layoutManager as LinearLayoutManager
        val totalItemCount = layoutManager.itemCount
        // findLastVisibleItemPosition gives -1 when nothing is visible. Example: with 20 items,
        // position 16 leaves 4 and loads; position 15 leaves 5 and does not.
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

        // Request the next page once fewer than five items remain past the last visible one.
        if ((totalItemCount > 0) && (totalItemCount - lastVisiblePosition) < 5) {
            with(fragment.viewModel) {
                val uiState = successState
                // Loads only from the idle NONE state before the end is reached, and sets the
                // state to LOADING before calling fetchOffersByParams(true).
                if (uiState?.loadState == LoadState.NONE && !endReached) {
                    uiStateData.postValue(
                        uiState.copy(
                            loadState = LoadState.LOADING
                        )
                    )
                    fetchOffersByParams(true)
                }
            }
        }
    }
}
