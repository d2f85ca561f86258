/*
 * Room database type that exposes the data access object for saved searches.
 */
package com.quatetra.core.database.searches

import androidx.room.RoomDatabase
import app.cache.search.SavedSearchDao

abstract class SavedSearchDatabase : RoomDatabase() {
    abstract fun savedSearchDao(): SavedSearchDao
}
