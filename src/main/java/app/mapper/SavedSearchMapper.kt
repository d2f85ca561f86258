package app.mapper

import app.cache.search.SavedSearch
import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.data.ui.LocationItemFull
import com.quatetra.core.data.ui.SavedSearchItem

/**
 * A stored distance of -1 stands for none and reads back as null.
 */
fun toSavedSearchItem(search: SavedSearch): SavedSearchItem =
    SavedSearchItem(
        serverId = search.serverId,
        jobTitle = JobTitleItem(id = search.jobTitleId, name = search.jobTitleName),
        location = LocationItemFull(
            id = search.locationId,
            name = search.locationName,
            distance = search.locationDistance.takeIf { it != -1 }
        ),
        skillsIds = search.skillsIds,
        jobTypes = search.jobTypes,
        timestamp = search.timestamp
    )
