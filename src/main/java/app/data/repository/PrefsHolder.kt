/*
 * Holds two SharedPreferences instances and a migration DAO as lateinit fields, each assigned
 * before first use.
 */
package app.data.repository

import android.content.SharedPreferences
import app.cache.migration.MigrationDao

class PrefsHolder {

    lateinit var migrationPreferencesChannel: SharedPreferences
    lateinit var migrationPreferences: SharedPreferences
    lateinit var migrationDao: MigrationDao
}
