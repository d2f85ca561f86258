/*
 * Stores and reads saved job searches in the `DbSavedSearch` table through Room. Writes go through
 * compiled shared statements or an insertion adapter, each inside a transaction. Reads acquire a
 * pooled query, bind its arguments, and run a callable through `CoroutinesRoom.execute` that maps
 * cursor rows into `SavedSearch` objects. A single `Converters` instance turns the job-type list
 * and the search type into column strings on the way in, and back on the way out. Every statement
 * and query is released in a `finally` block, so a failed call still hands it back.
 */
package app.cache.search;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.cache.Converters;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Each interface method returns `Object` and takes a `Continuation`, so Kotlin sees it as a
 * suspend function; the callable does the work on the executor that `CoroutinesRoom` picks.
 */
public final class SavedSearchDao_Impl implements SavedSearchDao {
    /**
     * Database that every statement, query and transaction in this class runs against.
     */
    public final RoomDatabase __db;
    /**
     * Writes whole `SavedSearch` rows, used both for bulk inserts and for single-row updates.
     */
    public final EntityInsertionAdapter<SavedSearch> __insertionAdapterOfSavedSearch;
    /**
     * Shared by the insert binding and all three row readers, so stored and loaded formats for job
     * types and search type always match.
     */
    public final Converters __savedSearchTypeConverter = new Converters();
    /**
     * Compiled once and reused by `deleteSearches`; each call must acquire and release it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteSearches;
    /**
     * Holds a DELETE keyed by type and serverId, and is what `updateSearchLabel` executes.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateSearchLabel;
    public final SharedSQLiteStatement __preparedStmtOfUpdateSearchTimestamp;

    /**
     * Only builds the adapter and the three shared statements; none of them touches the database
     * until a method acquires or runs it.
     */
    public SavedSearchDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfSavedSearch = new EntityInsertionAdapter<SavedSearch>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that hits an existing key replace it, which is how
                // `updateSearch` acts as an upsert. The eleven placeholders follow the column
                // order that `bind` fills, index 1 through 11.
                return "INSERT OR REPLACE INTO `DbSavedSearch` (`id`,`serverId`,`jobTitleId`,`jobTitleName`,`locationId`,`locationName`,`locationDistance`,`skillsIds`,`jobTypes`,`type`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Each nullable field binds SQL NULL instead of calling a typed binder with null.
            @Override public void bind(SupportSQLiteStatement statement, SavedSearch value) {
                // A null id binds NULL, so the stored id is left to the column's own rules.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId());
                }
                // `serverId`, `locationDistance` and `timestamp` are primitives, so they are bound
                // directly with no null branch.
                statement.bindLong(2, value.getServerId());
                if (value.getJobTitleId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getJobTitleId());
                }
                if (value.getJobTitleName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getJobTitleName());
                }
                if (value.getLocationId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getLocationId());
                }
                if (value.getLocationName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getLocationName());
                }
                statement.bindLong(7, value.getLocationDistance());
                if (value.getSkillsIds() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getSkillsIds());
                }
                // The job-type list is flattened into one string by the converter; `splitList` in
                // the readers reverses it.
                String jobTypes = SavedSearchDao_Impl.this.__savedSearchTypeConverter.joinList(value.getJobTypes());
                statement.bindString(9, jobTypes);
                // These two checks throw before anything is bound if the converter or the search
                // type is null. After them the enum's `name()` is what gets stored in the `type`
                // column.
                Objects.requireNonNull(SavedSearchDao_Impl.this.__savedSearchTypeConverter);
                Intrinsics.checkNotNullParameter(value.getType(), "savedSearchType");
                String name = value.getType().name();
                if (name == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, name);
                }
                // Last placeholder. After this call the statement has all eleven values and the
                // adapter can execute it.
                statement.bindLong(11, value.getTimestamp());
            }
        };
        this.__preparedStmtOfUpdateSearchLabel = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row that matches both the type and the serverId. Binding order is
                // type, then serverId.
                return "DELETE FROM DbSavedSearch WHERE type = ? AND serverId = ?";
            }
        };
        this.__preparedStmtOfUpdateSearchTimestamp = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Binding order is the new timestamp, then type, then serverId. Only rows matching
                // both filters change.
                return "UPDATE DbSavedSearch SET timestamp=? WHERE type = ? AND serverId = ?";
            }
        };
        this.__preparedStmtOfDeleteSearches = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // In SQLite, LIMIT -1 means no upper bound, so the subquery selects every row of
                // the type after the newest OFFSET rows by timestamp. For example, with 15 rows
                // and offset 10, the 5 oldest are deleted. With offset 0, all rows of that type
                // go.
                return "DELETE FROM DbSavedSearch WHERE id IN (SELECT id FROM DbSavedSearch WHERE type=? ORDER BY (timestamp) DESC LIMIT -1 OFFSET ?)";
            }
        };
    }

    @Override
    public Object deleteSearches(final String type, final int offset, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Binds fresh values onto the shared compiled statement. Any values from an
                // earlier call are overwritten before it runs.
                SupportSQLiteStatement acquire = SavedSearchDao_Impl.this.__preparedStmtOfDeleteSearches.acquire();
                String searchType = type;
                if (searchType == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, searchType);
                }
                // `offset` is the number of newest rows to keep, as the worked case on the query
                // shows.
                acquire.bindLong(2, offset);
                // The delete runs in its own transaction. Without `setTransactionSuccessful`
                // before `endTransaction`, the change is rolled back.
                SavedSearchDao_Impl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    SavedSearchDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The transaction ends first and the statement is released second, so other
                    // callers can reuse the statement even when the delete threw.
                    SavedSearchDao_Impl.this.__db.endTransaction();
                    // Release the shared statement
                    SharedSQLiteStatement sharedStatement = SavedSearchDao_Impl.this.__preparedStmtOfDeleteSearches;
                    sharedStatement.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object getSearch(final String type, final long serverId, Continuation<? super SavedSearch> continuation) {
        // Takes a query from Room's pool sized for two arguments. It goes back to the pool only
        // through `release` in the `finally` block.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DbSavedSearch WHERE type = ? AND serverId = ?", 2);
        if (type == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, type);
        }
        query.bindLong(2, serverId);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<SavedSearch>() {
            @Override
            public SavedSearch call() throws Exception {
                Integer id;
                // Runs the bound query on the callable's thread. The cursor must be closed before
                // the query is released.
                Cursor cursor = DBUtil.query(SavedSearchDao_Impl.this.__db, query, false, null);
                try {
                    // Each index is looked up by name, and the lookup throws if the column is
                    // missing. The row mapping therefore does not depend on the table's column
                    // order.
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfServerId = CursorUtil.getColumnIndexOrThrow(cursor, "serverId");
                    int indexOfJobTitleId = CursorUtil.getColumnIndexOrThrow(cursor, "jobTitleId");
                    int indexOfJobTitleName = CursorUtil.getColumnIndexOrThrow(cursor, "jobTitleName");
                    int indexOfLocationId = CursorUtil.getColumnIndexOrThrow(cursor, "locationId");
                    int indexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
                    int indexOfLocationDistance = CursorUtil.getColumnIndexOrThrow(cursor, "locationDistance");
                    int indexOfSkillsIds = CursorUtil.getColumnIndexOrThrow(cursor, "skillsIds");
                    int indexOfJobTypes = CursorUtil.getColumnIndexOrThrow(cursor, "jobTypes");
                    int indexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int indexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    // Stays null when the cursor is empty, and that is the value the caller
                    // receives.
                    SavedSearch savedSearch = null;
                    // Only the first row is read; any further matches are ignored.
                    if (cursor.moveToFirst()) {
                        // A NULL id becomes a null `Integer` rather than 0, which is what `getInt`
                        // would give.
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
                        // Rebuilds the job-type list from the joined string written by the
                        // insertion adapter.
                        List<String> jobTypeList = SavedSearchDao_Impl.this.__savedSearchTypeConverter.splitList(jobTypes);
                        // The stored type string, or null when the column is NULL, is turned back
                        // into the search-type value by the converter.
                        savedSearch = new SavedSearch(id, rowServerId, jobTitleId, jobTitleName, locationId, locationName, locationDistance, skillsIds, jobTypeList, SavedSearchDao_Impl.this.__savedSearchTypeConverter.toSearchType(cursor.isNull(indexOfType) ? null : cursor.getString(indexOfType)), cursor.getLong(indexOfTimestamp));
                    }
                    return savedSearch;
                } finally {
                    // Closing and releasing in `finally` returns the pooled query even when a
                    // column lookup throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getSearches(final String type, final int offset, final int limit, Continuation<? super List<SavedSearch>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DbSavedSearch WHERE type = ? ORDER BY id DESC LIMIT ? OFFSET ?", 3);
        // Unlike the other lookups, `type` is bound with no null branch here.
        query.bindString(1, type);
        query.bindLong(2, limit);
        query.bindLong(3, offset);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<SavedSearch>>() {
            @Override
            public List<SavedSearch> call() throws Exception {
                Integer id;
                Cursor cursor = DBUtil.query(SavedSearchDao_Impl.this.__db, query, false, null);
                try {
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfServerId = CursorUtil.getColumnIndexOrThrow(cursor, "serverId");
                    int indexOfJobTitleId = CursorUtil.getColumnIndexOrThrow(cursor, "jobTitleId");
                    int indexOfJobTitleName = CursorUtil.getColumnIndexOrThrow(cursor, "jobTitleName");
                    int indexOfLocationId = CursorUtil.getColumnIndexOrThrow(cursor, "locationId");
                    int indexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
                    int indexOfLocationDistance = CursorUtil.getColumnIndexOrThrow(cursor, "locationDistance");
                    int indexOfSkillsIds = CursorUtil.getColumnIndexOrThrow(cursor, "skillsIds");
                    int indexOfJobTypes = CursorUtil.getColumnIndexOrThrow(cursor, "jobTypes");
                    int indexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int indexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    // Sized from the row count so the list does not grow while rows are added. An
                    // empty cursor gives an empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    // Each row becomes one `SavedSearch`, mapped the same way as in `getSearch`.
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
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getSearchesByType(final String type, final int limit, Continuation<? super List<SavedSearch>> continuation) {
        // Applies the same timestamp ordering that `deleteSearches` uses to decide which rows to
        // keep.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DbSavedSearch WHERE type=? ORDER BY (timestamp) DESC LIMIT ?", 2);
        query.bindString(1, type);
        query.bindLong(2, limit);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<SavedSearch>>() {
            @Override
            public List<SavedSearch> call() throws Exception {
                Integer id;
                Cursor cursor = DBUtil.query(SavedSearchDao_Impl.this.__db, query, false, null);
                try {
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfServerId = CursorUtil.getColumnIndexOrThrow(cursor, "serverId");
                    int indexOfJobTitleId = CursorUtil.getColumnIndexOrThrow(cursor, "jobTitleId");
                    int indexOfJobTitleName = CursorUtil.getColumnIndexOrThrow(cursor, "jobTitleName");
                    int indexOfLocationId = CursorUtil.getColumnIndexOrThrow(cursor, "locationId");
                    int indexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
                    int indexOfLocationDistance = CursorUtil.getColumnIndexOrThrow(cursor, "locationDistance");
                    int indexOfSkillsIds = CursorUtil.getColumnIndexOrThrow(cursor, "skillsIds");
                    int indexOfJobTypes = CursorUtil.getColumnIndexOrThrow(cursor, "jobTypes");
                    int indexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int indexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    // Collects the result rows; an empty result gives an empty list.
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
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertSearch(String jobTitleName, String locationName, int locationDistance, String type, Continuation<? super Long> continuation) {
        // The two names and the distance are bound as given; only `type` has a NULL branch.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT serverId FROM DbSavedSearch WHERE jobTitleName = ? AND locationName = ? AND locationDistance = ? AND type = ?", 4);
        query.bindString(1, jobTitleName);
        query.bindString(2, locationName);
        query.bindLong(3, locationDistance);
        if (type == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, type);
        }
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                Cursor cursor = DBUtil.query(SavedSearchDao_Impl.this.__db, query, false, null);
                try {
                    // Stays null when no row matches, or when the matched row's serverId is NULL.
                    Long serverId = null;
                    // With several matches, only the first row's serverId is returned.
                    if (cursor.moveToFirst()) {
                        if (!cursor.isNull(0)) {
                            serverId = Long.valueOf(cursor.getLong(0));
                        }
                    }
                    return serverId;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertSearches(final List<SavedSearch> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SavedSearchDao_Impl.this.__db.beginTransaction();
                try {
                    // Each element goes through `bind` and INSERT OR REPLACE. Rows whose key
                    // already exists replace the stored ones.
                    SavedSearchDao_Impl.this.__insertionAdapterOfSavedSearch.insert(list);
                    SavedSearchDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SavedSearchDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateSearch(final SavedSearch savedSearch, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SavedSearchDao_Impl.this.__db.beginTransaction();
                try {
                    // Replacing a whole row means every column, including the timestamp, takes the
                    // value from `savedSearch`.
                    SavedSearchDao_Impl.this.__insertionAdapterOfSavedSearch.insert(savedSearch);
                    SavedSearchDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SavedSearchDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateSearchLabel(final long serverId, final String type, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Binding order follows the DELETE: type at 1, serverId at 2.
                SupportSQLiteStatement acquire = SavedSearchDao_Impl.this.__preparedStmtOfUpdateSearchLabel.acquire();
                String searchType = type;
                if (searchType == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, searchType);
                }
                acquire.bindLong(2, serverId);
                SavedSearchDao_Impl.this.__db.beginTransaction();
                try {
                    // A call that matches no row completes normally and changes nothing.
                    acquire.executeUpdateDelete();
                    SavedSearchDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SavedSearchDao_Impl.this.__db.endTransaction();
                    // Release the shared statement
                    SharedSQLiteStatement sharedStatement = SavedSearchDao_Impl.this.__preparedStmtOfUpdateSearchLabel;
                    sharedStatement.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object updateSearchTimestamp(final long serverId, final String type, final long timestamp, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = SavedSearchDao_Impl.this.__preparedStmtOfUpdateSearchTimestamp.acquire();
                // The timestamp comes first because its placeholder comes before the WHERE clause.
                acquire.bindLong(1, timestamp);
                String searchType = type;
                if (searchType == null) {
                    acquire.bindNull(2);
                } else {
                    acquire.bindString(2, searchType);
                }
                acquire.bindLong(3, serverId);
                SavedSearchDao_Impl.this.__db.beginTransaction();
                try {
                    // The update commits only through `setTransactionSuccessful`. A throw here
                    // skips that call and rolls the update back in `finally`.
                    acquire.executeUpdateDelete();
                    SavedSearchDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SavedSearchDao_Impl.this.__db.endTransaction();
                    // Release the shared statement
                    SharedSQLiteStatement sharedStatement = SavedSearchDao_Impl.this.__preparedStmtOfUpdateSearchTimestamp;
                    // Hands the compiled statement back for reuse after the transaction has ended,
                    // whether or not the update succeeded.
                    sharedStatement.release(acquire);
                }
            }
        }, continuation);
    }
}
