package com.quatetra.core.database.searches;

import android.content.Context;

import app.cache.search.SavedSearchDao_Impl;
import app.cache.search.SearchDao;
import e.t.g_2;
import e.t.l_2;
import e.t.t;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedSearchDatabase_Impl extends SavedSearchDatabase {
  public volatile SearchDao savedSearchDao;

  @Override
  public e.v.a.c_2 e(g_2 config) {
    // Builds the open helper for the DbSavedSearch schema. The first hash literal passed after
    // this callback must equal the one written into room_master_table by the create step. Keep
    // both, the CREATE statement and the column map below in step.
    final t callback =new t(config,new t.a(1) {
      @Override
      public void a(e.v.a.b _db) {
        // `id` is the only column that may be NULL; it is the primary key. Every other column is
        // NOT NULL.
        _db.p("CREATE TABLE IF NOT EXISTS `DbSavedSearch` (`id` INTEGER, `serverId` INTEGER NOT NULL, `jobTitleId` TEXT NOT NULL, `jobTitleName` TEXT NOT NULL, `locationId` TEXT NOT NULL, `locationName` TEXT NOT NULL, `locationDistance` INTEGER NOT NULL, `skillsIds` TEXT NOT NULL, `jobTypes` TEXT NOT NULL, `type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row holding the identity hash, even
        // if the table already has one.
        _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c4d56142620f05955ccced644e84be3a')");
      }

      @Override
      public void b(e.v.a.b _db) {
        // Only DbSavedSearch is dropped; room_master_table stays, and the create step copes with
        // that through IF NOT EXISTS and INSERT OR REPLACE.
        _db.p("DROP TABLE IF EXISTS `DbSavedSearch`");
        // registered callbacks are only null-checked here
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            Objects.requireNonNull(h.get(_i));
          }
        }
      }

      @Override
      public void c(e.v.a.b _db) {
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            Objects.requireNonNull(h.get(_i));
          }
        }
      }

      @Override
      public void d(e.v.a.b _db) {
        SavedSearchDatabase_Impl.this.a_4 = _db;
        SavedSearchDatabase_Impl.this.k(_db);
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            Objects.requireNonNull(h.get(_i));
          }
        }
      }

      @Override
      public void f(e.v.a.b _db) {
        e.t.a0.b.a(_db);
      }

      @Override
      public t.b g(e.v.a.b _db) {
        // Expected layout, one entry per column; capacity 11 matches the 11 columns in the CREATE
        // statement. It must mirror that statement exactly: `id` has notNull false and primary-key
        // position 1, all others notNull true and position 0.
        final HashMap<String, e.t.a0.c_2.a> _columnsDbSavedSearch = new HashMap<String, e.t.a0.c_2.a>(11);
        _columnsDbSavedSearch.put("id", new e.t.a0.c_2.a("id", "INTEGER", false, 1, null, 1));
        _columnsDbSavedSearch.put("serverId", new e.t.a0.c_2.a("serverId", "INTEGER", true, 0, null, 1));
        _columnsDbSavedSearch.put("jobTitleId", new e.t.a0.c_2.a("jobTitleId", "TEXT", true, 0, null, 1));
        _columnsDbSavedSearch.put("jobTitleName", new e.t.a0.c_2.a("jobTitleName", "TEXT", true, 0, null, 1));
        _columnsDbSavedSearch.put("locationId", new e.t.a0.c_2.a("locationId", "TEXT", true, 0, null, 1));
        _columnsDbSavedSearch.put("locationName", new e.t.a0.c_2.a("locationName", "TEXT", true, 0, null, 1));
        _columnsDbSavedSearch.put("locationDistance", new e.t.a0.c_2.a("locationDistance", "INTEGER", true, 0, null, 1));
        _columnsDbSavedSearch.put("skillsIds", new e.t.a0.c_2.a("skillsIds", "TEXT", true, 0, null, 1));
        _columnsDbSavedSearch.put("jobTypes", new e.t.a0.c_2.a("jobTypes", "TEXT", true, 0, null, 1));
        _columnsDbSavedSearch.put("type", new e.t.a0.c_2.a("type", "TEXT", true, 0, null, 1));
        _columnsDbSavedSearch.put("timestamp", new e.t.a0.c_2.a("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<e.t.a0.c_2.b> _foreignKeysDbSavedSearch = new HashSet<e.t.a0.c_2.b>(0);
        final HashSet<e.t.a0.c_2.d_2> _indicesDbSavedSearch = new HashSet<e.t.a0.c_2.d_2>(0);
        final e.t.a0.c_2 _infoDbSavedSearch = new e.t.a0.c_2("DbSavedSearch", _columnsDbSavedSearch, _foreignKeysDbSavedSearch, _indicesDbSavedSearch);
        final e.t.a0.c_2 _existingDbSavedSearch = e.t.a0.c_2.a(_db, "DbSavedSearch");
        // Any difference from the table found on disk gives a failed result; the message carries
        // both the expected and the found layout.
        if (! _infoDbSavedSearch.equals(_existingDbSavedSearch)) {
          return new t.b(false, "DbSavedSearch(com.quatetra.core.database.searches.DbSavedSearch).\n"
                  + " Expected:\n" + _infoDbSavedSearch + "\n"
                  + " Found:\n" + _existingDbSavedSearch);
        }
        return new t.b(true, null);
      }

      @Override
      public void e(e.v.a.b _db) {
      }
    }, "c4d56142620f05955ccced644e84be3a", "ef29077e1b8944a2748bfc8a50e1ea13");
    final Context context = config.b;
    final String name = config.c;
    // Only the context is checked; a null context stops creation before the helper factory is
    // called.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final e.v.a.c_2.b _sqliteConfig = new e.v.a.c_2.b(context, name, callback, false);
    final e.v.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public l_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new l_2(this, _shadowTablesMap, _viewTables, "DbSavedSearch");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> g() {
    final HashMap<Class<?>, List<Class<?>>> _typeConverters = new HashMap<Class<?>, List<Class<?>>>();
    _typeConverters.put(SearchDao.class, Collections.emptyList());
    return _typeConverters;
  }

  @Override
  public SearchDao savedSearchDao() {
    // Double-checked locking: the volatile field lets the unlocked path see a fully built DAO, and
    // the second check under the lock ensures at most one SavedSearchDao_Impl is created.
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
