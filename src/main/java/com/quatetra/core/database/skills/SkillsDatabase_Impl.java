/*
 * Room database implementation for one skills table at schema version 1. createOpenHelper wires a
 * callback that creates, validates and opens DbSkill into a helper from the configured factory;
 * once open, the database is kept and its invalidation tracker started. clearAllTables deletes all
 * rows in a transaction and compacts the file, and skillsDao hands out one lazily built DAO per
 * database.
 */
package com.quatetra.core.database.skills;

import android.content.Context;

import app.data.skill.SkillDao;
import app.data.skill.SkillDao_Impl;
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
public final class SkillsDatabase_Impl extends SkillsDatabase {
  public volatile SkillDao skillDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final RoomOpenHelper callback = new RoomOpenHelper(config,new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The table is created together with room_master_table, whose row 42 stores the identity
        // hash that Room checks against the first hash given to RoomOpenHelper on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSkill` (`id` INTEGER, `number` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '296c5d1f744fe4ef3f3dd2c0f7d04a47')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DbSkill`");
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
        // Storing the database before initialising the tracker gives the tracker this open
        // connection to work on.
        SkillsDatabase_Impl.this.mDatabase = _db;
        SkillsDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // FTS sync triggers are dropped by DBUtil ahead of any migration.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected DbSkill layout: id is a nullable INTEGER at primary-key position 1, while
        // number and name are NOT NULL TEXT columns outside the key, all without defaults,
        // mirroring the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsDbSkill = new HashMap<String, TableInfo.Column>(3);
        _columnsDbSkill.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsDbSkill.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
        _columnsDbSkill.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbSkill = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbSkill = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbSkill = new TableInfo("DbSkill", _columnsDbSkill, _foreignKeysDbSkill, _indicesDbSkill);
        final TableInfo _existingDbSkill = TableInfo.read(_db, "DbSkill");
        // Comparing against TableInfo.read of the real table, any difference yields a failed
        // result describing the expected and found layouts.
        if (! _infoDbSkill.equals(_existingDbSkill)) {
          return new RoomOpenHelper.ValidationResult(false, "DbSkill(com.quatetra.core.database.skills.DbSkill).\n"
                  + " Expected:\n" + _infoDbSkill + "\n"
                  + " Found:\n" + _existingDbSkill);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "296c5d1f744fe4ef3f3dd2c0f7d04a47", "af5e90ec1db12afbfb0ea7cb014306a5");
    final Context context = config.context;
    final String name = config.name;
    // The context is mandatory; a null name is allowed and selects an in-memory database in Room.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Main-thread calls are rejected before the writable database is opened.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DbSkill`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint moves WAL contents into the main file; VACUUM is skipped while an
      // outer transaction is still active because SQLite cannot vacuum inside one.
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
    // DbSkill is the only observed table, with no shadow tables or views, so invalidations come
    // from that table alone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DbSkill");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConverters = new HashMap<Class<?>, List<Class<?>>>();
    // SkillDao needs no type converters, so it maps to an empty list.
    _typeConverters.put(SkillDao.class, Collections.emptyList());
    return _typeConverters;
  }

  @Override
  public SkillDao skillsDao() {
    // The volatile field allows an unlocked fast path; the locked null check ensures two first
    // callers get the same SkillDao_Impl.
    if (skillDao != null) {
      return skillDao;
    } else {
      synchronized(this) {
        if(skillDao == null) {
          skillDao = new SkillDao_Impl(this);
        }
        return skillDao;
      }
    }
  }
}
