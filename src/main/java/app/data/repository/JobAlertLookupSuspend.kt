/*
 * Looks up the saved search stored for one alert type and server id, and writes the mapped item,
 * or null when none is stored, into the shared reference holder.
 */
package app.data.repository

import app.cache.search.SearchType
import app.mapper.toSavedSearchItem
import com.quatetra.core.data.ui.SavedSearchItem
import kotlin.jvm.internal.Ref

class JobAlertLookupSuspend(
    private val repository: SearchRepository,
    private val liveData: Ref.ObjectRef<SavedSearchItem?>,
    private val alertType: SearchType,
    private val serverId: Long
) {
    suspend operator fun invoke() {
        val search = repository.searchDao.getSearch(alertType.name, serverId)

        liveData.element = search?.let {
            toSavedSearchItem(it)
        }
    }
}
