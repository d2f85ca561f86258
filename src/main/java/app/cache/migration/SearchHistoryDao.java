/*
 * Reads and empties three tables for a data migration: Search_History_Item, DSEARCHES and DJOB.
 * Each getter builds a pooled RoomSQLiteQuery, passes a Callable to CoroutinesRoom.execute along
 * with the continuation, and maps each cursor row to one migration object, keeping SQL NULL as
 * Java null. Each clear method takes its table's shared DELETE statement, runs it inside a
 * transaction and hands the statement back on both success and failure. All methods work on the
 * one RoomDatabase given to the constructor. A caller copying data must read a table before
 * clearing it, since a read after a clear finds no rows.
 */
package app.cache.migration;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements MigrationDao's suspend methods in their compiled Kotlin form: each takes the
 * continuation p0 last and returns Object, which is either the result or a suspension marker.
 */
public final class SearchHistoryDao implements MigrationDao {

    /**
     * Every query, transaction and shared statement below goes through this database.
     */
    public final RoomDatabase database;

    /**
     * A reusable compiled DELETE of every Search_History_Item row, taken with acquire and returned
     * with release.
     */
    public final SharedSQLiteStatement clearSearchHistoryStatement;

    /**
     * The same kind of reusable DELETE, for DSEARCHES.
     */
    public final SharedSQLiteStatement clearZenbeVexStatement;

    /**
     * The same kind of reusable DELETE, for DJOB.
     */
    public final SharedSQLiteStatement clearOffersStatusStatement;

    /**
     * Each anonymous statement supplies fixed SQL text from createQuery, with no placeholders, so
     * no call binds arguments.
     */
    public SearchHistoryDao(RoomDatabase __db) {
        this.database = __db;
        this.clearSearchHistoryStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Search_History_Item";
            }
        };
        this.clearZenbeVexStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM DSEARCHES";
            }
        };
        this.clearOffersStatusStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM DJOB";
            }
        };
    }

    /**
     * Deletes every row of DJOB. n() is reached only if stmt.executeUpdateDelete() returned normally, and f() runs
     * on both the success and the failure path.
     */
    @Override
    public Object clearOffersStatus(final Continuation<? super Unit> p0) {
        // The true flag asks Room to treat the callable as a write in a transaction; Unit reaches
        // the caller through p0.
        return CoroutinesRoom.execute(database, true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        // Taken before database.beginTransaction() so the failure path and the reuse check below
                        // both act on this same stmt.
                        final SupportSQLiteStatement stmt = clearOffersStatusStatement.acquire();
                        database.beginTransaction();
                        try {
                            stmt.executeUpdateDelete();
                            database.setTransactionSuccessful();
                        } catch (Throwable e) {
                            // Because setTransactionSuccessful has not run on this path,
                            // endTransaction rolls the delete back. The release that follows lets
                            // the statement be acquired again even after a failure, and the
                            // rethrow passes the original error to the caller's coroutine.
                            database.endTransaction();
                            clearOffersStatusStatement.release(stmt);
                            throw e;
                        }
                        // This is reached only after setTransactionSuccessful, so this
                        // endTransaction commits the delete.
                        database.endTransaction();
                        // hand the statement back for reuse
                        // release() frees only the cached instance; any other statement is left
                        // as it is.
                        clearOffersStatusStatement.release(stmt);
                        // The result is the completion value Unit.INSTANCE; the number of deleted rows is
                        // not reported.
                        return Unit.INSTANCE;
                    }
                }, p0);
    }

    /**
     * Loads every Search_History_Item row; an empty table gives an empty list, not null.
     */
    @Override
    public Object getSearchHistory(final Continuation<? super List<DbMigrationSearchHistory>> p0) {
        // The 0 is the number of bind arguments, because the query has no placeholders.
        final RoomSQLiteQuery roomSql = RoomSQLiteQuery.acquire("SELECT * FROM Search_History_Item", 0);
        // This signal goes only to CoroutinesRoom.execute; DBUtil.query below receives null
        // instead.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // The false flag marks a read that Room runs without opening a transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<List<DbMigrationSearchHistory>>() {
                    @Override
                    public List<DbMigrationSearchHistory> call() throws Exception {
                        final Cursor _cursor = DBUtil.query(database, roomSql, false, null);
                        try {
                            // Each column index is looked up by name once, before the loop; a
                            // missing column throws here instead of reading the wrong index.
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
                            final int _cursorIndexOfJobMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "JOB_MARKET");
                            final int _cursorIndexOfSearchParams = CursorUtil.getColumnIndexOrThrow(_cursor, "SEARCH_PARAMS");
                            // The list is sized to the row count up front, so a table of 5 rows
                            // fills it without any regrowth.
                            final List<DbMigrationSearchHistory> _result = new ArrayList<DbMigrationSearchHistory>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                // Cursor.getInt reads NULL as 0, so the isNull check keeps a NULL
                                // ID apart from a real value: NULL becomes null, and 7 stays 7.
                                final Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                                final String _tmpJobMarket = _cursor.isNull(_cursorIndexOfJobMarket) ? null : _cursor.getString(_cursorIndexOfJobMarket);
                                final String _tmpSearchParams = _cursor.isNull(_cursorIndexOfSearchParams) ? null : _cursor.getString(_cursorIndexOfSearchParams);
                                // Rows are added in cursor order, and with no ORDER BY in the
                                // query that order is not fixed.
                                _result.add(new DbMigrationSearchHistory(_tmpId, _tmpJobMarket, _tmpSearchParams));
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            roomSql.release();
                        }
                    }
                }, p0);
    }

    /**
     * Reads DSEARCHES the same way getSearchHistory reads its table, except that ID is read as a
     * Long and START_DATE stays as stored text with no date parsing.
     */
    @Override
    public Object getZenbeVex(final Continuation<? super List<DbMigrationZenbeVex>> p0) {
        final RoomSQLiteQuery roomSql = RoomSQLiteQuery.acquire("SELECT * FROM DSEARCHES", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<List<DbMigrationZenbeVex>>() {
                    @Override
                    public List<DbMigrationZenbeVex> call() throws Exception {
                        final Cursor _cursor = DBUtil.query(database, roomSql, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
                            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "LABEL");
                            final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "MARKET");
                            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "START_DATE");
                            final List<DbMigrationZenbeVex> _result = new ArrayList<DbMigrationZenbeVex>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final Long _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId));
                                final String _tmpLabel = _cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel);
                                final String _tmpMarket = _cursor.isNull(_cursorIndexOfMarket) ? null : _cursor.getString(_cursorIndexOfMarket);
                                final String _tmpStartDate = _cursor.isNull(_cursorIndexOfStartDate) ? null : _cursor.getString(_cursorIndexOfStartDate);
                                _result.add(new DbMigrationZenbeVex(_tmpId, _tmpLabel, _tmpMarket, _tmpStartDate));
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            roomSql.release();
                        }
                    }
                }, p0);
    }

    /**
     * Uses the same transaction and release order as clearOffersStatus, applied to
     * Search_History_Item.
     */
    @Override
    public Object clearSearchHistory(final Continuation<? super Unit> p0) {
        return CoroutinesRoom.execute(database, true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        final SupportSQLiteStatement stmt = clearSearchHistoryStatement.acquire();
                        database.beginTransaction();
                        try {
                            stmt.executeUpdateDelete();
                            database.setTransactionSuccessful();
                        } catch (Throwable e) {
                            database.endTransaction();
                            clearSearchHistoryStatement.release(stmt);
                            throw e;
                        }
                        database.endTransaction();
                        // hand the statement back for reuse
                        clearSearchHistoryStatement.release(stmt);
                        return Unit.INSTANCE;
                    }
                }, p0);
    }

    /**
     * Reads DJOB and keeps STATE as a nullable Integer, so a NULL state stays null instead of
     * becoming 0.
     */
    @Override
    public Object getOffersStatus(final Continuation<? super List<DbMigrationOffersStatus>> p0) {
        final RoomSQLiteQuery roomSql = RoomSQLiteQuery.acquire("SELECT * FROM DJOB", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<List<DbMigrationOffersStatus>>() {
                    @Override
                    public List<DbMigrationOffersStatus> call() throws Exception {
                        final Cursor _cursor = DBUtil.query(database, roomSql, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
                            final int _cursorIndexOfGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "GLOBAL_ID");
                            final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "MARKET");
                            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "STATE");
                            final List<DbMigrationOffersStatus> _result = new ArrayList<DbMigrationOffersStatus>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final Long _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId));
                                final String _tmpGlobalId = _cursor.isNull(_cursorIndexOfGlobalId) ? null : _cursor.getString(_cursorIndexOfGlobalId);
                                final String _tmpMarket = _cursor.isNull(_cursorIndexOfMarket) ? null : _cursor.getString(_cursorIndexOfMarket);
                                final Integer _tmpState = _cursor.isNull(_cursorIndexOfState) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfState));
                                _result.add(new DbMigrationOffersStatus(_tmpId, _tmpGlobalId, _tmpMarket, _tmpState));
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            roomSql.release();
                        }
                    }
                }, p0);
    }

    /**
     * Uses the same transaction and release order as clearOffersStatus, applied to DSEARCHES.
     */
    @Override
    public Object clearZenbeVex(final Continuation<? super Unit> p0) {
        return CoroutinesRoom.execute(database, true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        final SupportSQLiteStatement stmt = clearZenbeVexStatement.acquire();
                        database.beginTransaction();
                        try {
                            stmt.executeUpdateDelete();
                            database.setTransactionSuccessful();
                        } catch (Throwable e) {
                            database.endTransaction();
                            clearZenbeVexStatement.release(stmt);
                            throw e;
                        }
                        database.endTransaction();
                        // hand the statement back for reuse
                        clearZenbeVexStatement.release(stmt);
                        return Unit.INSTANCE;
                    }
                }, p0);
    }
}
