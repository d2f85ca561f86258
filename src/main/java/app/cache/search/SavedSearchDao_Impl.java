package app.cache.search;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.cache.Converters;

import e.t.i_2;
import e.t.m;
import e.t.u;
import e.t.w;
import e.v.a.f_2;

import app.util2.g_2;
import i.j.d_2;
import i.l.c.j_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Implements SavedSearchDao over the DbSavedSearch table. Every method hands its work to a
 * Callable and completes through the continuation argument. Rows are matched by the pair of type
 * and serverId, or by type alone, and a type is always compared with "=", so a null type matches
 * no row.
 */
public final class SavedSearchDao_Impl implements SavedSearchDao {
    public final m __db;
    public final i_2<SavedSearch> __insertionAdapterOfSavedSearch;
    public final Converters __savedSearchTypeConverter = new Converters();
    public final w __preparedStmtOfDeleteSearches;
    public final w __preparedStmtOfUpdateSearchLabel;
    public final w __preparedStmtOfUpdateSearchTimestamp;

    public SavedSearchDao_Impl(m database) {
        this.__db = database;
        this.__insertionAdapterOfSavedSearch = new i_2<SavedSearch>(database) {
            @Override
            public String c() {
                // The column order here fixes the bind indexes 1 to 11 used in e() below, so
                // adding or moving a column means renumbering every bind. OR REPLACE overwrites a
                // row that conflicts on a key instead of failing.
                return "INSERT OR REPLACE INTO `DbSavedSearch` (`id`,`serverId`,`jobTitleId`,`jobTitleName`,`locationId`,`locationName`,`locationDistance`,`skillsIds`,`jobTypes`,`type`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override public void e(f_2 statement, SavedSearch value) {
                // A null id is bound as SQL NULL rather than skipped, so all 11 placeholders are
                // always bound.
                if (value.getId() == null) {
                    statement.z(1);
                } else {
                    statement.W(1, value.getId());
                }
                statement.W(2, value.getServerId());
                if (value.getJobTitleId() == null) {
                    statement.z(3);
                } else {
                    statement.q(3, value.getJobTitleId());
                }
                if (value.getJobTitleName() == null) {
                    statement.z(4);
                } else {
                    statement.q(4, value.getJobTitleName());
                }
                if (value.getLocationId() == null) {
                    statement.z(5);
                } else {
                    statement.q(5, value.getLocationId());
                }
                if (value.getLocationName() == null) {
                    statement.z(6);
                } else {
                    statement.q(6, value.getLocationName());
                }
                statement.W(7, value.getLocationDistance());
                if (value.getSkillsIds() == null) {
                    statement.z(8);
                } else {
                    statement.q(8, value.getSkillsIds());
                }
                // jobTypes is stored as one joined string and read back through splitList, so the
                // two converter methods must stay inverse to each other.
                String jobTypes = SavedSearchDao_Impl.this.__savedSearchTypeConverter.joinList(value.getJobTypes());
                statement.q(9, jobTypes);
                Objects.requireNonNull(SavedSearchDao_Impl.this.__savedSearchTypeConverter);
                j_2.e(value.getType(), "savedSearchType");
                String name = value.getType().name();
                if (name == null) {
                    statement.z(10);
                } else {
                    statement.q(10, name);
                }
                statement.W(11, value.getTimestamp());
            }
        };
        this.__preparedStmtOfUpdateSearchLabel = new w(database) {
            @Override
            public String c() {
                return "DELETE FROM DbSavedSearch WHERE type = ? AND serverId = ?";
            }
        };
        this.__preparedStmtOfUpdateSearchTimestamp = new w(database) {
            @Override
            public String c() {
                return "UPDATE DbSavedSearch SET timestamp=? WHERE type = ? AND serverId = ?";
            }
        };
        this.__preparedStmtOfDeleteSearches = new w(database) {
            @Override
            public String c() {
                // LIMIT -1 means no limit in SQLite, so this deletes every row of the type except
                // the newest `offset` by timestamp. For example, with 12 rows of a type and offset
                // 10, the 2 oldest are deleted. An offset of 0 deletes every row of that type.
                return "DELETE FROM DbSavedSearch WHERE id IN (SELECT id FROM DbSavedSearch WHERE type=? ORDER BY (timestamp) DESC LIMIT -1 OFFSET ?)";
            }
        };
    }

    @Override
    public Object deleteSearches(final String type, final int offset, final d_2<? super g_2> continuation) {
        return e.t.f_2.b(this.__db, true, new Callable<g_2>() {
            @Override
            public g_2 call() throws Exception {
                // The statement is a shared instance that is bound afresh on every call. Both
                // binds must happen before t() runs.
                f_2 acquire = SavedSearchDao_Impl.this.__preparedStmtOfDeleteSearches.a();
                String searchType = type;
                if (searchType == null) {
                    acquire.z(1);
                } else {
                    acquire.q(1, searchType);
                }
                // The offset is bound to the OFFSET placeholder and keeps that many newest rows
                // (see the SQL above).
                acquire.W(2, offset);
                SavedSearchDao_Impl.this.__db.c();
                try {
                    acquire.t();
                    // n() is reached only when t() returned without throwing. f() runs in finally
                    // either way.
                    SavedSearchDao_Impl.this.__db.n();
                    return g_2.a;
                } finally {
                    SavedSearchDao_Impl.this.__db.f();
                    // Release the shared statement
                    w sharedStatement = SavedSearchDao_Impl.this.__preparedStmtOfDeleteSearches;
                    if (acquire == sharedStatement.c) {
                        sharedStatement.a.set(false);
                    }
                }
            }
        }, continuation);
    }

    @Override
    public Object getSearch(final String type, final long serverId, d_2<? super SavedSearch> continuation) {
        // A null type is bound as NULL, and "type = NULL" is never true, so a null type yields a
        // null result.
        final u query = u.h("SELECT * FROM DbSavedSearch WHERE type = ? AND serverId = ?", 2);
        if (type == null) {
            query.z(1);
        } else {
            query.q(1, type);
        }
        query.W(2, serverId);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return e.t.f_2.a(this.__db, false, cancellationSignal, new Callable<SavedSearch>() {
            @Override
            public SavedSearch call() throws Exception {
                Integer id;
                // Column indexes are looked up by name, so the column order of SELECT * does not
                // matter. Only the nullable text columns and id are checked with isNull.
                Cursor cursor = e.t.a0.b.b(SavedSearchDao_Impl.this.__db, query, false, null);
                try {
                    int indexOfId = e.r.y.c_2.F(cursor, "id");
                    int indexOfServerId = e.r.y.c_2.F(cursor, "serverId");
                    int indexOfJobTitleId = e.r.y.c_2.F(cursor, "jobTitleId");
                    int indexOfJobTitleName = e.r.y.c_2.F(cursor, "jobTitleName");
                    int indexOfLocationId = e.r.y.c_2.F(cursor, "locationId");
                    int indexOfLocationName = e.r.y.c_2.F(cursor, "locationName");
                    int indexOfLocationDistance = e.r.y.c_2.F(cursor, "locationDistance");
                    int indexOfSkillsIds = e.r.y.c_2.F(cursor, "skillsIds");
                    int indexOfJobTypes = e.r.y.c_2.F(cursor, "jobTypes");
                    int indexOfType = e.r.y.c_2.F(cursor, "type");
                    int indexOfTimestamp = e.r.y.c_2.F(cursor, "timestamp");
                    SavedSearch savedSearch = null;
                    // Only the first matching row is used and any others are ignored. When nothing
                    // matches, the result is null rather than an exception.
                    if (cursor.moveToFirst()) {
                        if (cursor.isNull(indexOfId)) {
                            id = null;
                        } else {
                            id = Integer.valueOf(cursor.getInt(indexOfId));
                        }
                        long rowServerId = cursor.getLong(indexOfServerId);
                        String jobTitleId = cursor.isNull(indexOfJobTitleId) ? null : cursor.getString(indexOfJobTitleId);
                        String jobTitleName = cursor.isNull(indexOfJobTitleName) ? null : cursor.getString(indexOfJobTitleName);
                        String locationId = cursor.isNull(indexOfLocationId) ? null : cursor.getString(indexOfLocationId);
                        String locationName = cursor.isNull(indexOfLocationName) ? null : cursor.getString(indexOfLocationName);
                        int locationDistance = cursor.getInt(indexOfLocationDistance);
                        String skillsIds = cursor.isNull(indexOfSkillsIds) ? null : cursor.getString(indexOfSkillsIds);
                        String jobTypes = cursor.isNull(indexOfJobTypes) ? null : cursor.getString(indexOfJobTypes);
                        List<String> jobTypeList = SavedSearchDao_Impl.this.__savedSearchTypeConverter.splitList(jobTypes);
                        savedSearch = new SavedSearch(id, rowServerId, jobTitleId, jobTitleName, locationId, locationName, locationDistance, skillsIds, jobTypeList, SavedSearchDao_Impl.this.__savedSearchTypeConverter.toSearchType(cursor.isNull(indexOfType) ? null : cursor.getString(indexOfType)), cursor.getLong(indexOfTimestamp));
                    }
                    return savedSearch;
                } finally {
                    cursor.close();
                    query.l();
                }
            }
        }, continuation);
    }

    @Override
    public Object getSearches(final String type, final int offset, final int limit, d_2<? super List<SavedSearch>> continuation) {
        // This pages by id, newest id first, not by timestamp. For example, offset 20 with limit
        // 10 returns the 21st to 30th rows in that order. The type is bound without a null check.
        final u query = u.h("SELECT * FROM DbSavedSearch WHERE type = ? ORDER BY id DESC LIMIT ? OFFSET ?", 3);
        query.q(1, type);
        query.W(2, limit);
        query.W(3, offset);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return e.t.f_2.a(this.__db, false, cancellationSignal, new Callable<List<SavedSearch>>() {
            @Override
            public List<SavedSearch> call() throws Exception {
                Integer id;
                Cursor cursor = e.t.a0.b.b(SavedSearchDao_Impl.this.__db, query, false, null);
                try {
                    int indexOfId = e.r.y.c_2.F(cursor, "id");
                    int indexOfServerId = e.r.y.c_2.F(cursor, "serverId");
                    int indexOfJobTitleId = e.r.y.c_2.F(cursor, "jobTitleId");
                    int indexOfJobTitleName = e.r.y.c_2.F(cursor, "jobTitleName");
                    int indexOfLocationId = e.r.y.c_2.F(cursor, "locationId");
                    int indexOfLocationName = e.r.y.c_2.F(cursor, "locationName");
                    int indexOfLocationDistance = e.r.y.c_2.F(cursor, "locationDistance");
                    int indexOfSkillsIds = e.r.y.c_2.F(cursor, "skillsIds");
                    int indexOfJobTypes = e.r.y.c_2.F(cursor, "jobTypes");
                    int indexOfType = e.r.y.c_2.F(cursor, "type");
                    int indexOfTimestamp = e.r.y.c_2.F(cursor, "timestamp");
                    // The list is presized to the cursor's row count, and every row becomes one
                    // SavedSearch in cursor order.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        if (cursor.isNull(indexOfId)) {
                            id = null;
                        } else {
                            id = Integer.valueOf(cursor.getInt(indexOfId));
                        }
                        long serverId = cursor.getLong(indexOfServerId);
                        String jobTitleId = cursor.isNull(indexOfJobTitleId) ? null : cursor.getString(indexOfJobTitleId);
                        String jobTitleName = cursor.isNull(indexOfJobTitleName) ? null : cursor.getString(indexOfJobTitleName);
                        String locationId = cursor.isNull(indexOfLocationId) ? null : cursor.getString(indexOfLocationId);
                        String locationName = cursor.isNull(indexOfLocationName) ? null : cursor.getString(indexOfLocationName);
                        int locationDistance = cursor.getInt(indexOfLocationDistance);
                        String skillsIds = cursor.isNull(indexOfSkillsIds) ? null : cursor.getString(indexOfSkillsIds);
                        String jobTypes = cursor.isNull(indexOfJobTypes) ? null : cursor.getString(indexOfJobTypes);
                        List<String> jobTypeList = SavedSearchDao_Impl.this.__savedSearchTypeConverter.splitList(jobTypes);
                        arrayList.add(new SavedSearch(id, serverId, jobTitleId, jobTitleName, locationId, locationName, locationDistance, skillsIds, jobTypeList, SavedSearchDao_Impl.this.__savedSearchTypeConverter.toSearchType(cursor.isNull(indexOfType) ? null : cursor.getString(indexOfType)), cursor.getLong(indexOfTimestamp)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.l();
                }
            }
        }, continuation);
    }

    @Override
    public Object getSearchesByType(final String type, final int limit, d_2<? super List<SavedSearch>> continuation) {
        // Returns up to `limit` rows of the type, newest timestamp first. A negative limit means
        // no limit in SQLite.
        final u query = u.h("SELECT * FROM DbSavedSearch WHERE type=? ORDER BY (timestamp) DESC LIMIT ?", 2);
        query.q(1, type);
        query.W(2, limit);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return e.t.f_2.a(this.__db, false, cancellationSignal, new Callable<List<SavedSearch>>() {
            @Override
            public List<SavedSearch> call() throws Exception {
                Integer id;
                Cursor cursor = e.t.a0.b.b(SavedSearchDao_Impl.this.__db, query, false, null);
                try {
                    int indexOfId = e.r.y.c_2.F(cursor, "id");
                    int indexOfServerId = e.r.y.c_2.F(cursor, "serverId");
                    int indexOfJobTitleId = e.r.y.c_2.F(cursor, "jobTitleId");
                    int indexOfJobTitleName = e.r.y.c_2.F(cursor, "jobTitleName");
                    int indexOfLocationId = e.r.y.c_2.F(cursor, "locationId");
                    int indexOfLocationName = e.r.y.c_2.F(cursor, "locationName");
                    int indexOfLocationDistance = e.r.y.c_2.F(cursor, "locationDistance");
                    int indexOfSkillsIds = e.r.y.c_2.F(cursor, "skillsIds");
                    int indexOfJobTypes = e.r.y.c_2.F(cursor, "jobTypes");
                    int indexOfType = e.r.y.c_2.F(cursor, "type");
                    int indexOfTimestamp = e.r.y.c_2.F(cursor, "timestamp");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        if (cursor.isNull(indexOfId)) {
                            id = null;
                        } else {
                            id = Integer.valueOf(cursor.getInt(indexOfId));
                        }
                        long serverId = cursor.getLong(indexOfServerId);
                        String jobTitleId = cursor.isNull(indexOfJobTitleId) ? null : cursor.getString(indexOfJobTitleId);
                        String jobTitleName = cursor.isNull(indexOfJobTitleName) ? null : cursor.getString(indexOfJobTitleName);
                        String locationId = cursor.isNull(indexOfLocationId) ? null : cursor.getString(indexOfLocationId);
                        String locationName = cursor.isNull(indexOfLocationName) ? null : cursor.getString(indexOfLocationName);
                        int locationDistance = cursor.getInt(indexOfLocationDistance);
                        String skillsIds = cursor.isNull(indexOfSkillsIds) ? null : cursor.getString(indexOfSkillsIds);
                        String jobTypes = cursor.isNull(indexOfJobTypes) ? null : cursor.getString(indexOfJobTypes);
                        List<String> jobTypeList = SavedSearchDao_Impl.this.__savedSearchTypeConverter.splitList(jobTypes);
                        arrayList.add(new SavedSearch(id, serverId, jobTitleId, jobTitleName, locationId, locationName, locationDistance, skillsIds, jobTypeList, SavedSearchDao_Impl.this.__savedSearchTypeConverter.toSearchType(cursor.isNull(indexOfType) ? null : cursor.getString(indexOfType)), cursor.getLong(indexOfTimestamp)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.l();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertSearch(String jobTitleName, String locationName, int locationDistance, String type, d_2<? super Long> continuation) {
        // Only reads the database. The result is the serverId of the first row matching all four
        // fields, or null when no row matches or its serverId is NULL. Because the match uses "=",
        // a null type never matches.
        final u query = u.h("SELECT serverId FROM DbSavedSearch WHERE jobTitleName = ? AND locationName = ? AND locationDistance = ? AND type = ?", 4);
        query.q(1, jobTitleName);
        query.q(2, locationName);
        query.W(3, locationDistance);
        if (type == null) {
            query.z(4);
        } else {
            query.q(4, type);
        }
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return e.t.f_2.a(this.__db, false, cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                Cursor cursor = e.t.a0.b.b(SavedSearchDao_Impl.this.__db, query, false, null);
                try {
                    Long serverId = null;
                    if (cursor.moveToFirst()) {
                        // Column 0 is serverId, the only selected column. A NULL value leaves the
                        // result null instead of reading 0.
                        if (!cursor.isNull(0)) {
                            serverId = Long.valueOf(cursor.getLong(0));
                        }
                    }
                    return serverId;
                } finally {
                    // The cursor is closed and the query released even when reading throws.
                    cursor.close();
                    query.l();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertSearches(final List<SavedSearch> list, d_2<? super g_2> continuation) {
        return e.t.f_2.b(this.__db, true, new Callable<g_2>() {
            @Override
            public g_2 call() throws Exception {
                // The whole list is written between c() and f(), and n() runs only when every row
                // was written without throwing.
                SavedSearchDao_Impl.this.__db.c();
                try {
                    SavedSearchDao_Impl.this.__insertionAdapterOfSavedSearch.f(list);
                    SavedSearchDao_Impl.this.__db.n();
                    return g_2.a;
                } finally {
                    SavedSearchDao_Impl.this.__db.f();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateSearch(final SavedSearch savedSearch, d_2<? super g_2> continuation) {
        return e.t.f_2.b(this.__db, true, new Callable<g_2>() {
            @Override
            public g_2 call() throws Exception {
                SavedSearchDao_Impl.this.__db.c();
                try {
                    // The update goes through the same INSERT OR REPLACE adapter as
                    // insertSearches, so the row is matched on its key columns, not on serverId.
                    SavedSearchDao_Impl.this.__insertionAdapterOfSavedSearch.g(savedSearch);
                    SavedSearchDao_Impl.this.__db.n();
                    return g_2.a;
                } finally {
                    SavedSearchDao_Impl.this.__db.f();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateSearchLabel(final long serverId, final String type, d_2<? super g_2> continuation) {
        return e.t.f_2.b(this.__db, true, new Callable<g_2>() {
            @Override
            public g_2 call() throws Exception {
                // Binds type at index 1 and serverId at index 2, matching the placeholder order of
                // this statement's SQL.
                f_2 acquire = SavedSearchDao_Impl.this.__preparedStmtOfUpdateSearchLabel.a();
                String searchType = type;
                if (searchType == null) {
                    acquire.z(1);
                } else {
                    acquire.q(1, searchType);
                }
                acquire.W(2, serverId);
                SavedSearchDao_Impl.this.__db.c();
                try {
                    // n() is reached only when t() returned without throwing. f() and the release
                    // below run in finally either way.
                    acquire.t();
                    SavedSearchDao_Impl.this.__db.n();
                    return g_2.a;
                } finally {
                    SavedSearchDao_Impl.this.__db.f();
                    // Release the shared statement
                    w sharedStatement = SavedSearchDao_Impl.this.__preparedStmtOfUpdateSearchLabel;
                    if (acquire == sharedStatement.c) {
                        sharedStatement.a.set(false);
                    }
                }
            }
        }, continuation);
    }

    @Override
    public Object updateSearchTimestamp(final long serverId, final String type, final long timestamp, d_2<? super g_2> continuation) {
        return e.t.f_2.b(this.__db, true, new Callable<g_2>() {
            @Override
            public g_2 call() throws Exception {
                f_2 acquire = SavedSearchDao_Impl.this.__preparedStmtOfUpdateSearchTimestamp.a();
                // Bind order follows the SQL: timestamp first, then type, then serverId. Swapping
                // them would write the wrong column or match the wrong row.
                acquire.W(1, timestamp);
                String searchType = type;
                if (searchType == null) {
                    acquire.z(2);
                } else {
                    acquire.q(2, searchType);
                }
                acquire.W(3, serverId);
                SavedSearchDao_Impl.this.__db.c();
                try {
                    acquire.t();
                    SavedSearchDao_Impl.this.__db.n();
                    return g_2.a;
                } finally {
                    SavedSearchDao_Impl.this.__db.f();
                    // Release the shared statement
                    w sharedStatement = SavedSearchDao_Impl.this.__preparedStmtOfUpdateSearchTimestamp;
                    // The flag is cleared only for the cached statement instance, and only after
                    // f() has run.
                    if (acquire == sharedStatement.c) {
                        sharedStatement.a.set(false);
                    }
                }
            }
        }, continuation);
    }
}
