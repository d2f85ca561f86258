/*
 * Room database type that exposes the data access object for offers.
 */
package com.quatetra.core.database.offers

import androidx.room.RoomDatabase
import app.cache.offer.OfferDao

abstract class OffersDatabase : RoomDatabase() {
    abstract fun offersDao(): OfferDao
}
