/*
 * Reads up to cacheLimit CACHED_SEARCH rows from the repository's DAO, maps them to
 * SavedSearchItem models and writes them into liveData.
 */
package app.data.repository

import app.common.data.mapper.asDomainModels
import com.quatetra.core.data.ui.SavedSearchItem
import kotlin.jvm.internal.Ref

class CachedSearchesFetcher(
    val repository: SearchRepository,
    val liveData: Ref.ObjectRef<List<SavedSearchItem>>,
    val cacheLimit: Int
) {
    suspend operator fun invoke() {
        liveData.element = repository.searchDao.getSearchesByType(
            "CACHED_SEARCH",
            cacheLimit
        ).asDomainModels()
    }
}
