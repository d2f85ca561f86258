/*
 * Builds the Room-backed SQLite database at schema version 2 with a single DbOffer table. That
 * table's nullable integer id is the primary key, and its fourteen other columns are all NOT NULL.
 * createOpenHelper gives RoomOpenHelper a delegate that creates the table, drops FTS triggers
 * before migrations, and afterwards checks the file's table layout against the expected one.
 * clearAllTables empties the table, the invalidation tracker observes it, and offersDao lazily
 * creates one shared DAO.
 */
package com.quatetra.core.database.offers;

import android.content.Context;

import app.cache.offer.OfferDao;
import app.cache.offer.OfferDaoImpl;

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

public final class OffersDatabase_Impl extends OffersDatabase {
    /**
     * Volatile so the unlocked first check in offersDao sees a completely constructed DAO written
     * by another thread.
     */
    public volatile OfferDao offersDao;

    @Override // e.t.m
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 2; the hash pair passed after the delegate is what Room compares with the
        // value written into room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override // e.t.t.a
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Only id may be null; inserting a row with a null in any other column fails with
                // a constraint error.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbOffer` (`id` INTEGER, `serverId` INTEGER NOT NULL, `trackingKey` TEXT NOT NULL, `resourceUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `location` TEXT NOT NULL, `companyName` TEXT NOT NULL, `logoUrl` TEXT NOT NULL, `date` TEXT NOT NULL, `workTimes` TEXT NOT NULL, `tasks` TEXT NOT NULL, `qualifications` TEXT NOT NULL, `state` TEXT NOT NULL, `applyType` TEXT NOT NULL, `applyUrl` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with INSERT OR REPLACE keeps exactly one identity row,
                // overwritten on each create.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1f55aad6b273562a7d2fe5034dce2ec5')");
            }

            @Override // e.t.t.a
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `DbOffer`");
                // Callbacks are only null-checked one by one, so a null entry throws
                // NullPointerException and none is called.
                List<RoomDatabase.Callback> list = OffersDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(OffersDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override // e.t.t.a
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs once on a newly created file, after createAllTables.
                List<RoomDatabase.Callback> list = OffersDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(OffersDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override // e.t.t.a
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before internalInitInvalidationTracker(_db) runs, so it already holds this handle during that
                // call.
                OffersDatabase_Impl.this.mDatabase = _db;
                // Attaches the tracker for DbOffer to the handle that was just stored in
                // mDatabase.
                OffersDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List<RoomDatabase.Callback> list = OffersDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(OffersDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override // e.t.t.a
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // e.t.t.a
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // FTS sync triggers are removed before any migration step runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override // e.t.t.a
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Capacity 15 matches the fifteen columns put below.
                HashMap<String, TableInfo.Column> _columnsDbOffer = new HashMap<>(15);
                // id is the first and only key column (position 1) and is nullable; every column
                // after it is notNull with key position 0.
                _columnsDbOffer.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsDbOffer.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0, null, 1));
                _columnsDbOffer.put("trackingKey", new TableInfo.Column("trackingKey", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("resourceUrl", new TableInfo.Column("resourceUrl", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("companyName", new TableInfo.Column("companyName", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("workTimes", new TableInfo.Column("workTimes", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("tasks", new TableInfo.Column("tasks", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("qualifications", new TableInfo.Column("qualifications", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("applyType", new TableInfo.Column("applyType", "TEXT", true, 0, null, 1));
                _columnsDbOffer.put("applyUrl", new TableInfo.Column("applyUrl", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDbOffer = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesDbOffer = new HashSet<>(0);
                TableInfo _infoDbOffer = new TableInfo("DbOffer", _columnsDbOffer, _foreignKeysDbOffer, _indicesDbOffer);
                TableInfo _existingDbOffer = TableInfo.read(_db, "DbOffer");
                // Any difference in a column's type, nullability or key position, or an extra or
                // missing column, makes the tables unequal, and validation fails with the expected
                // and found layouts in the message.
                if (!_infoDbOffer.equals(_existingDbOffer)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbOffer(com.quatetra.core.database.offers.DbOffer).\n Expected:\n" + _infoDbOffer + "\n Found:\n" + _existingDbOffer);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1f55aad6b273562a7d2fe5034dce2ec5", "00d596884daf0db39a8ac2afadcef268");
        Context context = config.context;
        String name = config.name;
        // A configuration without a context cannot build the SQLite helper, so it fails here with
        // IllegalArgumentException.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed in the configuration.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction that commits only when setTransactionSuccessful is
            // reached.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DbOffer`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The WAL is checkpointed in full first; VACUUM is skipped while an enclosing
            // transaction is still active, since SQLite rejects it there.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // e.t.m
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only DbOffer is observed; no FTS shadow tables or views exist, so both maps stay empty.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DbOffer");
    }

    @Override // e.t.m
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // The offer DAO is registered with an empty list, meaning it requires no type converters.
        _typeConvertersMap.put(OfferDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override // com.quatetra.core.database.offers.OffersDatabase
    public OfferDao offersDao() {
        OfferDao offerDao;
        // The fast path returns the existing DAO without locking; the repeated check inside
        // synchronized ensures only one OfferDaoImpl is ever stored.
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
