/*
 * Builds the Room-backed SQLite database at schema version 7, which holds three tables:
 * Search_History_Item, DSEARCHES and DJOB. Each table has only nullable columns and an integer ID
 * primary key. createOpenHelper wraps an anonymous delegate in a RoomOpenHelper, which creates the
 * tables on a fresh file, runs migrations after clearing FTS triggers, and then checks the stored
 * schema against the expected column sets before the database is used. The invalidation tracker
 * watches the same three tables, clearAllTables empties them in one transaction, and migrationDao
 * lazily hands out one shared DAO bound to this database.
 */
package com.quatetra.core.database.migration;

import android.content.Context;

import app.cache.migration.MigrationDao;
import app.cache.migration.SearchHistoryDao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class MigrationDatabase_Impl extends MigrationDatabase {
    /**
     * Holds the lazily created DAO; volatile so the unlocked read in migrationDao sees an instance
     * fully published by whichever thread created it.
     */
    public volatile MigrationDao searchHistoryDao;

    @Override // e.t.m
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 7 is the schema version given to Room, so an older file is migrated up to it;
        // the two hash strings after the delegate are what Room compares with the hash stored in
        // room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
            @Override // e.t.t.a
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is nullable, ID included, matching the false notNull flags in
                // onValidateSchema; IF NOT EXISTS leaves an already present table and its rows
                // untouched.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Search_History_Item` (`ID` INTEGER, `JOB_MARKET` TEXT, `SEARCH_PARAMS` TEXT, PRIMARY KEY(`ID`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DSEARCHES` (`ID` INTEGER, `LABEL` TEXT, `MARKET` TEXT, `START_DATE` TEXT, PRIMARY KEY(`ID`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DJOB` (`ID` INTEGER, `GLOBAL_ID` TEXT, `MARKET` TEXT, `STATE` INTEGER, PRIMARY KEY(`ID`))");
                // room_master_table keeps a single row with id 42; INSERT OR REPLACE overwrites
                // it, so the stored identity hash equals the first hash passed to RoomOpenHelper
                // below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9a79847ebf738d7c60b2323e75fbdf1a')");
            }

            @Override // e.t.t.a
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // IF EXISTS keeps each drop from failing when that table was never created.
                _db.execSQL("DROP TABLE IF EXISTS `Search_History_Item`");
                _db.execSQL("DROP TABLE IF EXISTS `DSEARCHES`");
                _db.execSQL("DROP TABLE IF EXISTS `DJOB`");
                // Each registered callback is only checked for null here, so a null entry throws
                // NullPointerException; no callback method is invoked.
                List<RoomDatabase.Callback> list = MigrationDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(MigrationDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override // e.t.t.a
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs after createAllTables on a new file; the callback list gets the same null
                // check per entry as in dropAllTables.
                List<RoomDatabase.Callback> list = MigrationDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(MigrationDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override // e.t.t.a
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before internalInitInvalidationTracker(_db) runs, so it already holds this handle during that
                // call.
                MigrationDatabase_Impl.this.mDatabase = _db;
                // Binds the tracker built in createInvalidationTracker to this open handle before
                // the callback list is checked.
                MigrationDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List<RoomDatabase.Callback> list = MigrationDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(MigrationDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override // e.t.t.a
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // e.t.t.a
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Any FTS synchronization triggers are dropped before migrations run;
                // onPostMigrate does nothing afterwards.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override // e.t.t.a
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each table's expected columns are compared with what TableInfo.read finds in the
                // file, and the first mismatch ends validation with a false result naming that
                // table, so later tables are not checked.
                HashMap<String, TableInfo.Column> _columnsSearchHistoryItem = new HashMap<>(3);
                // Arguments are name, SQL type, notNull, primary-key position, default value and
                // origin; position 1 marks ID as the only key column, while 0 on the others means
                // they are not part of the key.
                _columnsSearchHistoryItem.put("ID", new TableInfo.Column("ID", "INTEGER", false, 1, null, 1));
                _columnsSearchHistoryItem.put("JOB_MARKET", new TableInfo.Column("JOB_MARKET", "TEXT", false, 0, null, 1));
                _columnsSearchHistoryItem.put("SEARCH_PARAMS", new TableInfo.Column("SEARCH_PARAMS", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistoryItem = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSearchHistoryItem = new HashSet<>(0);
                TableInfo _infoSearchHistoryItem = new TableInfo("Search_History_Item", _columnsSearchHistoryItem, _foreignKeysSearchHistoryItem, _indicesSearchHistoryItem);
                TableInfo _existingSearchHistoryItem = TableInfo.read(_db, "Search_History_Item");
                if (!_infoSearchHistoryItem.equals(_existingSearchHistoryItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "Search_History_Item(com.quatetra.core.database.migration.DbMigrationSearchHistory).\n Expected:\n" + _infoSearchHistoryItem + "\n Found:\n" + _existingSearchHistoryItem);
                }
                HashMap<String, TableInfo.Column> _columnsDsearches = new HashMap<>(4);
                _columnsDsearches.put("ID", new TableInfo.Column("ID", "INTEGER", false, 1, null, 1));
                _columnsDsearches.put("LABEL", new TableInfo.Column("LABEL", "TEXT", false, 0, null, 1));
                _columnsDsearches.put("MARKET", new TableInfo.Column("MARKET", "TEXT", false, 0, null, 1));
                _columnsDsearches.put("START_DATE", new TableInfo.Column("START_DATE", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDsearches = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesDsearches = new HashSet<>(0);
                TableInfo _infoDsearches = new TableInfo("DSEARCHES", _columnsDsearches, _foreignKeysDsearches, _indicesDsearches);
                TableInfo _existingDsearches = TableInfo.read(_db, "DSEARCHES");
                // Equality covers columns, types, nullability, key positions, foreign keys and
                // indices; for example, a DSEARCHES read back with only ID, LABEL and MARKET
                // differs, and the message prints both descriptions.
                if (!_infoDsearches.equals(_existingDsearches)) {
                    return new RoomOpenHelper.ValidationResult(false, "DSEARCHES(com.quatetra.core.database.migration.DbMigrationZenbeVex).\n Expected:\n" + _infoDsearches + "\n Found:\n" + _existingDsearches);
                }
                HashMap<String, TableInfo.Column> _columnsDjob = new HashMap<>(4);
                _columnsDjob.put("ID", new TableInfo.Column("ID", "INTEGER", false, 1, null, 1));
                _columnsDjob.put("GLOBAL_ID", new TableInfo.Column("GLOBAL_ID", "TEXT", false, 0, null, 1));
                _columnsDjob.put("MARKET", new TableInfo.Column("MARKET", "TEXT", false, 0, null, 1));
                _columnsDjob.put("STATE", new TableInfo.Column("STATE", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDjob = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesDjob = new HashSet<>(0);
                TableInfo _infoDjob = new TableInfo("DJOB", _columnsDjob, _foreignKeysDjob, _indicesDjob);
                TableInfo _existingDjob = TableInfo.read(_db, "DJOB");
                if (!_infoDjob.equals(_existingDjob)) {
                    return new RoomOpenHelper.ValidationResult(false, "DJOB(com.quatetra.core.database.migration.DbMigrationOffersStatus).\n Expected:\n" + _infoDjob + "\n Found:\n" + _existingDjob);
                }
                // Reached only when all three tables matched their expected layout.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9a79847ebf738d7c60b2323e75fbdf1a", "9050b6b6bc2d06eb562693453f5c8189");
        Context context = config.context;
        String name = config.name;
        // A null context is rejected before the SQLite configuration is built, since the builder
        // starts from it.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build();
        // The configured factory creates the concrete helper, with RoomOpenHelper attached as its
        // callback so the create, migrate and open steps above run inside it.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Rejects a call on the main thread unless the configuration allows main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction, so a failure part way leaves every table as
            // it was.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Search_History_Item`");
            _db.execSQL("DELETE FROM `DSEARCHES`");
            _db.execSQL("DELETE FROM `DJOB`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Once the transaction ends, the WAL is checkpointed and the cursor closed; VACUUM
            // then reclaims freed pages, but only if no outer transaction is still open, because
            // SQLite refuses VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // e.t.m
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables or views, so both maps are empty and only the three named
        // tables are observed.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Search_History_Item", "DSEARCHES", "DJOB");
    }

    @Override // e.t.m
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // The DAO needs no type converters, which is recorded as an empty list.
        _typeConvertersMap.put(MigrationDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override // com.quatetra.core.database.migration.MigrationDatabase
    public MigrationDao migrationDao() {
        MigrationDao migrationDao;
        // Double-checked lazy creation: the unlocked read returns an existing DAO without locking,
        // and the second check under the lock keeps two racing threads from each building a
        // SearchHistoryDao.
        if (this.searchHistoryDao != null) {
            return this.searchHistoryDao;
        }
        synchronized (this) {
            if (this.searchHistoryDao == null) {
                this.searchHistoryDao = new SearchHistoryDao(this);
            }
            migrationDao = this.searchHistoryDao;
        }
        return migrationDao;
    }
}
