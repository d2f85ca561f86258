package app.data.repository

import android.content.SharedPreferences
import app.cache.migration.MigrationDao

/**
 * Each field must be assigned before first use, or access throws.
 */
class PrefsHolder {

    lateinit var appPrefs: SharedPreferences
    lateinit var trackingPrefs: SharedPreferences
    lateinit var database: MigrationDao
}
