/*
 * Upgrades schema version 1 to 2 by adding trackingKey. The NOT NULL column needs its '' default,
 * so existing rows get a value.
 */
package app.cache.offer

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object OfferMigrations {
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE DbOffer ADD COLUMN trackingKey TEXT NOT NULL DEFAULT ''")
        }
    }
}
