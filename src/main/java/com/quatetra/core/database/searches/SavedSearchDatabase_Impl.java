/*
 * Room database implementation for a single saved-search table at schema version 1.
 * createOpenHelper builds the callback that creates, validates and opens the table, then hands it
 * to the configured SQLite helper factory. When the database opens, it is stored and the
 * invalidation tracker is started on it. clearAllTables empties the table in a transaction and
 * then checkpoints and vacuums, while savedSearchDao lazily builds one DAO per database instance.
 */
package com.quatetra.core.database.searches;

import android.content.Context;

import app.cache.search.SavedSearchDao_Impl;
import app.cache.search.SavedSearchDao;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedSearchDatabase_Impl extends SavedSearchDatabase {
  public volatile SavedSearchDao savedSearchDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final RoomOpenHelper callback = new RoomOpenHelper(config,new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Creation makes the table and records the identity hash in room_master_table under the
        // fixed row id 42; on later opens Room compares that stored hash with the first hash
        // passed to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSavedSearch` (`id` INTEGER, `serverId` INTEGER NOT NULL, `jobTitleId` TEXT NOT NULL, `jobTitleName` TEXT NOT NULL, `locationId` TEXT NOT NULL, `locationName` TEXT NOT NULL, `locationDistance` INTEGER NOT NULL, `skillsIds` TEXT NOT NULL, `jobTypes` TEXT NOT NULL, `type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c4d56142620f05955ccced644e84be3a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DbSavedSearch`");
        // registered callbacks are only null-checked here
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored first, then the invalidation tracker is set up on that same
        // connection, before the registered callbacks are visited.
        SavedSearchDatabase_Impl.this.mDatabase = _db;
        SavedSearchDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Before any migration step runs, DBUtil removes FTS sync triggers from the database.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout used to validate an existing file: each Column gives name, SQL type,
        // not-null flag, primary-key position (1 for id, 0 elsewhere), no default and its
        // created-from source; id is the only nullable column, matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsDbSavedSearch = new HashMap<String, TableInfo.Column>(11);
        _columnsDbSavedSearch.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsDbSavedSearch.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0, null, 1));
        _columnsDbSavedSearch.put("jobTitleId", new TableInfo.Column("jobTitleId", "TEXT", true, 0, null, 1));
        _columnsDbSavedSearch.put("jobTitleName", new TableInfo.Column("jobTitleName", "TEXT", true, 0, null, 1));
        _columnsDbSavedSearch.put("locationId", new TableInfo.Column("locationId", "TEXT", true, 0, null, 1));
        _columnsDbSavedSearch.put("locationName", new TableInfo.Column("locationName", "TEXT", true, 0, null, 1));
        _columnsDbSavedSearch.put("locationDistance", new TableInfo.Column("locationDistance", "INTEGER", true, 0, null, 1));
        _columnsDbSavedSearch.put("skillsIds", new TableInfo.Column("skillsIds", "TEXT", true, 0, null, 1));
        _columnsDbSavedSearch.put("jobTypes", new TableInfo.Column("jobTypes", "TEXT", true, 0, null, 1));
        _columnsDbSavedSearch.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsDbSavedSearch.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbSavedSearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbSavedSearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbSavedSearch = new TableInfo("DbSavedSearch", _columnsDbSavedSearch, _foreignKeysDbSavedSearch, _indicesDbSavedSearch);
        final TableInfo _existingDbSavedSearch = TableInfo.read(_db, "DbSavedSearch");
        // TableInfo.read reflects the table on disk; any column, key or index difference returns a
        // failed result whose message shows both the expected and the found layout.
        if (! _infoDbSavedSearch.equals(_existingDbSavedSearch)) {
          return new RoomOpenHelper.ValidationResult(false, "DbSavedSearch(com.quatetra.core.database.searches.DbSavedSearch).\n"
                  + " Expected:\n" + _infoDbSavedSearch + "\n"
                  + " Found:\n" + _existingDbSavedSearch);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "c4d56142620f05955ccced644e84be3a", "ef29077e1b8944a2748bfc8a50e1ea13");
    final Context context = config.context;
    final String name = config.name;
    // A null name is accepted (Room treats it as an in-memory database), but a missing context
    // stops helper creation with IllegalArgumentException.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Rejects calls made on the main thread before touching the database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DbSavedSearch`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint copies pending pages into the main file;
      // VACUUM, which SQLite refuses inside a transaction, runs only when no outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only DbSavedSearch is tracked, with no shadow tables or views, so observers hear only about
    // writes to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DbSavedSearch");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConverters = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO is registered with an empty list, so no type converter instances must be supplied
    // for it.
    _typeConverters.put(SavedSearchDao.class, Collections.emptyList());
    return _typeConverters;
  }

  @Override
  public SavedSearchDao savedSearchDao() {
    // Double-checked locking: the volatile read returns quickly once the DAO exists, and the
    // synchronized recheck makes concurrent first calls share a single SavedSearchDao_Impl.
    if (savedSearchDao != null) {
      return savedSearchDao;
    } else {
      synchronized(this) {
        if(savedSearchDao == null) {
          savedSearchDao = new SavedSearchDao_Impl(this);
        }
        return savedSearchDao;
      }
    }
  }
}
