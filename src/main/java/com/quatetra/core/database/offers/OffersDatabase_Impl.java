package com.quatetra.core.database.offers;

import android.content.Context;

import app.cache.offer.OfferDao;
import app.cache.offer.OfferDaoImpl;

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
 * Database with the single DbOffer table. The CREATE statement in a(), the check in g() and the
 * table list in d() must agree on it.
 */
public final class OffersDatabase_Impl extends OffersDatabase {
    /**
     * Volatile, so a DAO stored inside the lock in offersDao() is seen fully built by threads that
     * read the field without the lock.
     */
    public volatile OfferDao offersDao;

    @Override // e.t.m
    public e.v.a.c_2 e(g_2 config) {
        t openHelper = new t(config, new t.a(2) {
            @Override // e.t.t.a
            public void a(e.v.a.b _db) {
                // Every column except id is NOT NULL. id is the primary key and carries no NOT
                // NULL.
                _db.p("CREATE TABLE IF NOT EXISTS `DbOffer` (`id` INTEGER, `serverId` INTEGER NOT NULL, `trackingKey` TEXT NOT NULL, `resourceUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `location` TEXT NOT NULL, `companyName` TEXT NOT NULL, `logoUrl` TEXT NOT NULL, `date` TEXT NOT NULL, `workTimes` TEXT NOT NULL, `tasks` TEXT NOT NULL, `qualifications` TEXT NOT NULL, `state` TEXT NOT NULL, `applyType` TEXT NOT NULL, `applyUrl` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed key 42 keeps one row, and OR REPLACE rewrites it instead of failing on
                // the primary key. The literal matches the first string passed after this
                // delegate.
                _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1f55aad6b273562a7d2fe5034dce2ec5')");
            }

            @Override // e.t.t.a
            public void b(e.v.a.b _db) {
                // IF EXISTS keeps the drop from failing when the table is absent.
                _db.p("DROP TABLE IF EXISTS `DbOffer`");
                List<m.b> list = OffersDatabase_Impl.this.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(OffersDatabase_Impl.this.h.get(i));
                    }
                }
            }

            @Override // e.t.t.a
            public void c(e.v.a.b _db) {
                List<m.b> list = OffersDatabase_Impl.this.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(OffersDatabase_Impl.this.h.get(i));
                    }
                }
            }

            @Override // e.t.t.a
            public void d(e.v.a.b _db) {
                // a_4 is assigned before k(_db) runs, so it already holds this handle during that
                // call.
                OffersDatabase_Impl.this.a_4 = _db;
                OffersDatabase_Impl.this.k(_db);
                List<m.b> list = OffersDatabase_Impl.this.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(OffersDatabase_Impl.this.h.get(i));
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
                // The capacity of 15 equals the fifteen columns. The true flag sits on exactly the
                // fourteen columns declared NOT NULL in a(), and id has false. Changing a
                // constraint in one place without the other makes this check fail.
                HashMap<String, e.t.a0.c_2.a> _columnsDbOffer = new HashMap<>(15);
                _columnsDbOffer.put("id", new e.t.a0.c_2.a("id", "INTEGER", false, 1, null, 1));
                _columnsDbOffer.put("serverId", new e.t.a0.c_2.a("serverId", "INTEGER", true, 0, null, 1));
                _columnsDbOffer.put("trackingKey", new e.t.a0.c_2.a("trackingKey", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("resourceUrl", new e.t.a0.c_2.a("resourceUrl", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("title", new e.t.a0.c_2.a("title", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("location", new e.t.a0.c_2.a("location", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("companyName", new e.t.a0.c_2.a("companyName", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("logoUrl", new e.t.a0.c_2.a("logoUrl", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("date", new e.t.a0.c_2.a("date", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("workTimes", new e.t.a0.c_2.a("workTimes", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("tasks", new e.t.a0.c_2.a("tasks", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("qualifications", new e.t.a0.c_2.a("qualifications", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("state", new e.t.a0.c_2.a("state", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("applyType", new e.t.a0.c_2.a("applyType", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("applyUrl", new e.t.a0.c_2.a("applyUrl", "TEXT", true, 0, null, 1));
                HashSet<e.t.a0.c_2.b> _foreignKeysDbOffer = new HashSet<>(0);
                HashSet<e.t.a0.c_2.d_2> _indicesDbOffer = new HashSet<>(0);
                e.t.a0.c_2 _infoDbOffer = new e.t.a0.c_2("DbOffer", _columnsDbOffer, _foreignKeysDbOffer, _indicesDbOffer);
                e.t.a0.c_2 _existingDbOffer = e.t.a0.c_2.a(_db, "DbOffer");
                if (!_infoDbOffer.equals(_existingDbOffer)) {
                    // With one table, this single mismatch message covers the whole schema.
                    return new t.b(false, "DbOffer(com.quatetra.core.database.offers.DbOffer).\n Expected:\n" + _infoDbOffer + "\n Found:\n" + _existingDbOffer);
                }
                return new t.b(true, null);
            }
        }, "1f55aad6b273562a7d2fe5034dce2ec5", "00d596884daf0db39a8ac2afadcef268");
        Context context = config.b;
        String name = config.c;
        // Only the context is checked; name is passed through unchanged.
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
        return new l_2(this, _shadowTablesMap, _viewTables, "DbOffer");
    }

    @Override // e.t.m
    public Map<Class<?>, List<Class<?>>> g() {
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(OfferDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override // com.quatetra.core.database.offers.OffersDatabase
    public OfferDao offersDao() {
        OfferDao offerDao;
        // Double-checked: the unlocked read skips the lock once built. The recheck inside it keeps
        // racing callers from creating two OfferDaoImpl instances.
        if (this.offersDao != null) {
            return this.offersDao;
        }
        synchronized (this) {
            if (this.offersDao == null) {
                this.offersDao = new OfferDaoImpl(this);
            }
            offerDao = this.offersDao;
        }
        return offerDao;
    }
}
