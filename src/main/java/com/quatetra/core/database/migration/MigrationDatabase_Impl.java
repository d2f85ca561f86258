package com.quatetra.core.database.migration;

import android.content.Context;

import app.cache.migration.MigrationDao;
import app.cache.migration.SearchHistoryDao;

import e.t.g_2;
import e.t.l_2;
import e.t.m;
import e.t.t;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Builds the database holding Search_History_Item, DSEARCHES and DJOB. The CREATE statements in
 * a(), the checks in g() and the table list in d() must all name the same three tables.
 */
public final class MigrationDatabase_Impl extends MigrationDatabase {
    /**
     * Volatile, so a DAO stored inside the lock in migrationDao() is seen fully built by threads
     * that read the field without taking the lock.
     */
    public volatile MigrationDao searchHistoryDao;

    @Override // e.t.m
    public e.v.a.c_2 e(g_2 config) {
        t openHelper = new t(config, new t.a(7) {
            @Override // e.t.t.a
            public void a(e.v.a.b _db) {
                // IF NOT EXISTS lets this run against a file that already has the table without
                // failing.
                _db.p("CREATE TABLE IF NOT EXISTS `Search_History_Item` (`ID` INTEGER, `JOB_MARKET` TEXT, `SEARCH_PARAMS` TEXT, PRIMARY KEY(`ID`))");
                _db.p("CREATE TABLE IF NOT EXISTS `DSEARCHES` (`ID` INTEGER, `LABEL` TEXT, `MARKET` TEXT, `START_DATE` TEXT, PRIMARY KEY(`ID`))");
                _db.p("CREATE TABLE IF NOT EXISTS `DJOB` (`ID` INTEGER, `GLOBAL_ID` TEXT, `MARKET` TEXT, `STATE` INTEGER, PRIMARY KEY(`ID`))");
                _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed key 42 keeps a single row. OR REPLACE overwrites that row instead of
                // failing on the primary key. The hash literal is the same one passed as the first
                // string after this delegate, and the two are kept identical.
                _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9a79847ebf738d7c60b2323e75fbdf1a')");
            }

            @Override // e.t.t.a
            public void b(e.v.a.b _db) {
                // IF EXISTS keeps the drop from failing when a table was never created.
                _db.p("DROP TABLE IF EXISTS `Search_History_Item`");
                _db.p("DROP TABLE IF EXISTS `DSEARCHES`");
                _db.p("DROP TABLE IF EXISTS `DJOB`");
                List<m.b> list = MigrationDatabase_Impl.this.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(MigrationDatabase_Impl.this.h.get(i));
                    }
                }
            }

            @Override // e.t.t.a
            public void c(e.v.a.b _db) {
                List<m.b> list = MigrationDatabase_Impl.this.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(MigrationDatabase_Impl.this.h.get(i));
                    }
                }
            }

            @Override // e.t.t.a
            public void d(e.v.a.b _db) {
                // a_4 is assigned before k(_db) runs, so it already holds this handle during that
                // call.
                MigrationDatabase_Impl.this.a_4 = _db;
                MigrationDatabase_Impl.this.k(_db);
                List<m.b> list = MigrationDatabase_Impl.this.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(MigrationDatabase_Impl.this.h.get(i));
                    }
                }
            }

            @Override // e.t.t.a
            public void e(e.v.a.b _db) {
            }

            @Override // e.t.t.a
            public void f(e.v.a.b _db) {
                e.t.a0.b.a(_db);
            }

            @Override // e.t.t.a
            public t.b g(e.v.a.b _db) {
                // Each expected table is read back from _db and compared in turn. The first
                // mismatch returns false with both the expected and the found description, so
                // later tables go unchecked in that call. The capacity of 3 matches the three
                // columns.
                HashMap<String, e.t.a0.c_2.a> _columnsSearchHistoryItem = new HashMap<>(3);
                // These entries must stay in step with the CREATE TABLE statement in a(). Any
                // drift in name, type or key makes the comparison fail.
                _columnsSearchHistoryItem.put("ID", new e.t.a0.c_2.a("ID", "INTEGER", false, 1, null, 1));
                _columnsSearchHistoryItem.put("JOB_MARKET", new e.t.a0.c_2.a("JOB_MARKET", "TEXT", false, 0, null, 1));
                _columnsSearchHistoryItem.put("SEARCH_PARAMS", new e.t.a0.c_2.a("SEARCH_PARAMS", "TEXT", false, 0, null, 1));
                HashSet<e.t.a0.c_2.b> _foreignKeysSearchHistoryItem = new HashSet<>(0);
                HashSet<e.t.a0.c_2.d_2> _indicesSearchHistoryItem = new HashSet<>(0);
                e.t.a0.c_2 _infoSearchHistoryItem = new e.t.a0.c_2("Search_History_Item", _columnsSearchHistoryItem, _foreignKeysSearchHistoryItem, _indicesSearchHistoryItem);
                e.t.a0.c_2 _existingSearchHistoryItem = e.t.a0.c_2.a(_db, "Search_History_Item");
                if (!_infoSearchHistoryItem.equals(_existingSearchHistoryItem)) {
                    return new t.b(false, "Search_History_Item(com.quatetra.core.database.migration.DbMigrationSearchHistory).\n Expected:\n" + _infoSearchHistoryItem + "\n Found:\n" + _existingSearchHistoryItem);
                }
                HashMap<String, e.t.a0.c_2.a> _columnsDsearches = new HashMap<>(4);
                _columnsDsearches.put("ID", new e.t.a0.c_2.a("ID", "INTEGER", false, 1, null, 1));
                _columnsDsearches.put("LABEL", new e.t.a0.c_2.a("LABEL", "TEXT", false, 0, null, 1));
                _columnsDsearches.put("MARKET", new e.t.a0.c_2.a("MARKET", "TEXT", false, 0, null, 1));
                _columnsDsearches.put("START_DATE", new e.t.a0.c_2.a("START_DATE", "TEXT", false, 0, null, 1));
                HashSet<e.t.a0.c_2.b> _foreignKeysDsearches = new HashSet<>(0);
                HashSet<e.t.a0.c_2.d_2> _indicesDsearches = new HashSet<>(0);
                e.t.a0.c_2 _infoDsearches = new e.t.a0.c_2("DSEARCHES", _columnsDsearches, _foreignKeysDsearches, _indicesDsearches);
                e.t.a0.c_2 _existingDsearches = e.t.a0.c_2.a(_db, "DSEARCHES");
                if (!_infoDsearches.equals(_existingDsearches)) {
                    return new t.b(false, "DSEARCHES(com.quatetra.core.database.migration.DbMigrationZenbeVex).\n Expected:\n" + _infoDsearches + "\n Found:\n" + _existingDsearches);
                }
                HashMap<String, e.t.a0.c_2.a> _columnsDjob = new HashMap<>(4);
                _columnsDjob.put("ID", new e.t.a0.c_2.a("ID", "INTEGER", false, 1, null, 1));
                _columnsDjob.put("GLOBAL_ID", new e.t.a0.c_2.a("GLOBAL_ID", "TEXT", false, 0, null, 1));
                _columnsDjob.put("MARKET", new e.t.a0.c_2.a("MARKET", "TEXT", false, 0, null, 1));
                _columnsDjob.put("STATE", new e.t.a0.c_2.a("STATE", "INTEGER", false, 0, null, 1));
                HashSet<e.t.a0.c_2.b> _foreignKeysDjob = new HashSet<>(0);
                HashSet<e.t.a0.c_2.d_2> _indicesDjob = new HashSet<>(0);
                e.t.a0.c_2 _infoDjob = new e.t.a0.c_2("DJOB", _columnsDjob, _foreignKeysDjob, _indicesDjob);
                e.t.a0.c_2 _existingDjob = e.t.a0.c_2.a(_db, "DJOB");
                if (!_infoDjob.equals(_existingDjob)) {
                    return new t.b(false, "DJOB(com.quatetra.core.database.migration.DbMigrationOffersStatus).\n Expected:\n" + _infoDjob + "\n Found:\n" + _existingDjob);
                }
                // Reached only when all three tables match.
                return new t.b(true, null);
            }
        }, "9a79847ebf738d7c60b2323e75fbdf1a", "9050b6b6bc2d06eb562693453f5c8189");
        Context context = config.b;
        String name = config.c;
        // Only the context is checked here; name is passed through unchanged.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        e.v.a.c_2.b _sqliteConfig = new e.v.a.c_2.b(context, name, openHelper, false);
        return config.a.a(_sqliteConfig);
    }

    @Override // e.t.m
    public l_2 d() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Lists every table this database owns. The shadow and view maps are empty.
        return new l_2(this, _shadowTablesMap, _viewTables, "Search_History_Item", "DSEARCHES", "DJOB");
    }

    @Override // e.t.m
    public Map<Class<?>, List<Class<?>>> g() {
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(MigrationDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override // com.quatetra.core.database.migration.MigrationDatabase
    public MigrationDao migrationDao() {
        MigrationDao migrationDao;
        // Double-checked: once built, the unlocked read skips synchronization. The second check
        // inside the lock stops two racing callers from each creating a SearchHistoryDao.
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
