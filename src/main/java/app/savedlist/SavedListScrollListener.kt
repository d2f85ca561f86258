/*
 * Loads the next page once fewer than five rows remain past the last visible one, unless
 * endReached is set.
 */
package app.savedlist

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.offers.ui.LoadState
import app.util.Result
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SavedListScrollListener(
    private val recyclerView: RecyclerView,
    private val fragment: SavedListFragment,
    view: RecyclerView
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val visibleItemCount = layoutManager.itemCount
        val pastVisibleItem = layoutManager.findLastVisibleItemPosition()

        // itemCount counts every adapter row. With 20 rows and the last visible index at 16, the
        // gap is 4, which triggers a load.
        if (visibleItemCount > 0 && visibleItemCount - pastVisibleItem < 5) {
            with(fragment) {
                with(getViewModel()) {
                    if (!endReached) {
                        // Republishes the current offers with LOADING first, so a loading row
                        // shows while loadNextPage runs.
                        offersResult.value = Result.Success(
                            SavedListState(
                                offers.toList(),
                                LoadState.LOADING
                            )
                        )

                        // Launched in viewModelScope, so the load is tied to the view model rather
                        // than to this listener.
                        fragment.getViewModel().viewModelScope.launch {
                            loadNextPage(this@with)
                        }
                    }
                }
            }

        }
    }
}
