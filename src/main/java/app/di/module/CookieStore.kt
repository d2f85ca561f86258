/*
 * Builds the Room database named offers and registers the version 1 to 2 migration, so an existing
 * version 1 database is upgraded when opened.
 */
package app.di.module

import android.content.Context
import androidx.room.Room
import app.cache.offer.OfferMigrations
import com.quatetra.core.database.offers.OffersDatabase

class CookieStore {

    fun provideOffersDatabase(context: Context): OffersDatabase =
        Room.databaseBuilder(context, OffersDatabase::class.java, "offers")
            .addMigrations(OfferMigrations.MIGRATION_1_2)
            .build()
}
