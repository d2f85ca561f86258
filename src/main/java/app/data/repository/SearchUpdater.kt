/*
 * When invoked, stamps the stored search matching the item's serverId and the type's name with the
 * current time.
 */
package app.data.repository

import app.cache.search.SearchType
import com.quatetra.core.data.ui.SavedSearchItem

class SearchUpdater(
    val repository: SearchRepository,
    val item: SavedSearchItem,
    val type: SearchType
) {
    suspend operator fun invoke() {
        repository.searchDao.updateSearchTimestamp(item.serverId, type.name, System.currentTimeMillis())
    }
}
