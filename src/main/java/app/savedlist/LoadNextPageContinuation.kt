package app.savedlist

import app.offers.ui.LoadState
import app.util.Result

private const val PAGE_SIZE = 20

suspend fun loadNextPage(viewModel: SavedListViewModel) {
        val offerState = viewModel.offerState
        // The offset counts whole pages already loaded: pageIndex 2 with 20 per page starts at
        // item 40.
        val index = viewModel.pageIndex * PAGE_SIZE
        val newOffers = viewModel.offersRepository.getOffers(offerState, index, PAGE_SIZE)
        // A page shorter than a full one means there is nothing more to load.
        viewModel.endReached = newOffers.size < PAGE_SIZE
        viewModel.pageIndex++
        viewModel.offers.addAll(newOffers)
        viewModel.offersResult.value = Result.Success(SavedListState(offers = viewModel.offers.toList(), loadState = LoadState.NONE))
    }
