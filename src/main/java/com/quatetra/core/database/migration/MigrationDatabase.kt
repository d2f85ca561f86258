/*
 * Room database type that exposes the data access object for migrations.
 */
package com.quatetra.core.database.migration

import androidx.room.RoomDatabase
import app.cache.migration.MigrationDao

abstract class MigrationDatabase : RoomDatabase() {
    abstract fun migrationDao(): MigrationDao
}
