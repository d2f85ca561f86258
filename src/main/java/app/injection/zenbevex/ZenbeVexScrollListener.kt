/*
 * Loads the next page of job alerts as the user scrolls near the end of the list. On each scroll
 * it checks how many items follow the last visible one, and if the last page is not yet reached
 * and a loaded state exists, it marks the list as loading and runs ScrollLoadNextContinuation in
 * viewModelScope.
 */
package app.injection.zenbevex

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.offers.ui.LoadState
import com.quatetra.core.ui.zenbevex.ZenbeVexFragment
import kotlinx.coroutines.launch

class ZenbeVexScrollListener(
    private val recyclerView: RecyclerView,
    private val fragment: ZenbeVexFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        with(this.recyclerView.layoutManager as LinearLayoutManager) {
            val totalItemCount = itemCount
            // For example, 20 items with position 16 last visible leaves 4, so loading starts;
            // with position 15 it leaves 5 and nothing happens.
            val lastVisibleItem = findLastVisibleItemPosition()

            // Load the next page when fewer than five items follow the last visible one
            if (totalItemCount > 0 && totalItemCount - lastVisibleItem < 5) {
                with(fragment.viewModel) {
                    if (!lastPageReached) {
                        getLoadedState()?.let { state ->
                            mutableState.value = state.copy(listLoadState = LoadState.LOADING)
                            viewModelScope.launch {
                                ScrollLoadNextContinuation(state, this@with).execute()
                            }
                        }
                    }
                }
            }
        }
    }
}
