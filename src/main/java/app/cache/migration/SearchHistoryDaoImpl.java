package app.cache.migration;

import android.database.Cursor;
import android.os.CancellationSignal;

import e.t.m;
import e.t.u;
import e.t.w;
import e.v.a.f_2;

import app.util2.g_2;
import i.j.d_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and empties three tables: Search_History_Item, DSEARCHES and DJOB. Reads return every row
 * with no ORDER BY, so row order is not fixed, and a NULL column reaches the model as null.
 */
public final class SearchHistoryDaoImpl implements SearchHistoryDao {

    public final m database;

    public final w clearSearchHistoryStatement;

    public final w clearZenbeVexStatement;

    public final w clearOffersStatusStatement;

    /**
     * Each w wraps one fixed DELETE with no WHERE clause, so every clear call removes all rows of
     * its table. All three are built once, on the same __db.
     */
    public SearchHistoryDaoImpl(m __db) {
        this.database = __db;
        this.clearSearchHistoryStatement = new w(__db) {
            @Override
            public String c() {
                return "DELETE FROM Search_History_Item";
            }
        };
        this.clearZenbeVexStatement = new w(__db) {
            @Override
            public String c() {
                return "DELETE FROM DSEARCHES";
            }
        };
        this.clearOffersStatusStatement = new w(__db) {
            @Override
            public String c() {
                return "DELETE FROM DJOB";
            }
        };
    }

    /**
     * Deletes every row of DJOB. n() is reached only if stmt.t() returned normally, and f() runs
     * on both the success and the failure path.
     */
    @Override
    public Object clearOffersStatus(final d_2<? super g_2> p0) {
        return e.t.f_2.b(database, true,
                new Callable<g_2>() {
                    @Override
                    public g_2 call() throws Exception {
                        // Taken before database.c() so the failure path and the reuse check below
                        // both act on this same stmt.
                        final f_2 stmt = clearOffersStatusStatement.a();
                        database.c();
                        try {
                            stmt.t();
                            database.n();
                        } catch (Throwable e) {
                            // Catching Throwable rather than Exception means f() and d(stmt) also
                            // run for errors, and the original throwable is then rethrown
                            // unchanged.
                            database.f();
                            clearOffersStatusStatement.d(stmt);
                            throw e;
                        }
                        database.f();
                        // hand the statement back for reuse
                        if (stmt == clearOffersStatusStatement.c) {
                            // Only the cached instance c resets the flag a. Any other statement
                            // returned by a() is left as it is.
                            clearOffersStatusStatement.a.set(false);
                        }
                        // The result is the completion value g_2.a; the number of deleted rows is
                        // not reported.
                        return g_2.a;
                    }
                }, p0);
    }

    /**
     * Returns all rows of Search_History_Item; an empty table gives an empty list, never null.
     */
    @Override
    public Object getSearchHistory(final d_2<? super List<MigrationSearchHistory>> p0) {
        // 0 arguments, because the query has no placeholders.
        final u roomSql = u.h("SELECT * FROM Search_History_Item", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return e.t.f_2.a(database, false, _cancellationSignal,
                new Callable<List<MigrationSearchHistory>>() {
                    @Override
                    public List<MigrationSearchHistory> call() throws Exception {
                        final Cursor _cursor = e.t.a0.b.b(database, roomSql, false, null);
                        try {
                            // Indices are looked up by column name once, before the loop, so the
                            // physical column order of the table does not matter.
                            final int _cursorIndexOfId = e.r.y.c_2.F(_cursor, "ID");
                            final int _cursorIndexOfJobMarket = e.r.y.c_2.F(_cursor, "JOB_MARKET");
                            final int _cursorIndexOfSearchParams = e.r.y.c_2.F(_cursor, "SEARCH_PARAMS");
                            // Presized to the row count so the list does not grow while rows are
                            // copied.
                            final List<MigrationSearchHistory> _result = new ArrayList<MigrationSearchHistory>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                // isNull is tested first so a NULL ID stays null instead of being
                                // read as a number.
                                final Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                                final String _tmpJobMarket = _cursor.isNull(_cursorIndexOfJobMarket) ? null : _cursor.getString(_cursorIndexOfJobMarket);
                                final String _tmpSearchParams = _cursor.isNull(_cursorIndexOfSearchParams) ? null : _cursor.getString(_cursorIndexOfSearchParams);
                                _result.add(new MigrationSearchHistory(_tmpId, _tmpJobMarket, _tmpSearchParams));
                            }
                            return _result;
                        } finally {
                            // Runs on success and on exception alike, so the cursor is closed and
                            // l() is called exactly once per read.
                            _cursor.close();
                            roomSql.l();
                        }
                    }
                }, p0);
    }

    /**
     * Returns all rows of DSEARCHES. ID is widened to Long, and START_DATE is passed on as the
     * stored text, unparsed.
     */
    @Override
    public Object getZenbeVex(final d_2<? super List<MigrationJobAlert>> p0) {
        final u roomSql = u.h("SELECT * FROM DSEARCHES", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return e.t.f_2.a(database, false, _cancellationSignal,
                new Callable<List<MigrationJobAlert>>() {
                    @Override
                    public List<MigrationJobAlert> call() throws Exception {
                        final Cursor _cursor = e.t.a0.b.b(database, roomSql, false, null);
                        try {
                            final int _cursorIndexOfId = e.r.y.c_2.F(_cursor, "ID");
                            final int _cursorIndexOfLabel = e.r.y.c_2.F(_cursor, "LABEL");
                            final int _cursorIndexOfMarket = e.r.y.c_2.F(_cursor, "MARKET");
                            final int _cursorIndexOfStartDate = e.r.y.c_2.F(_cursor, "START_DATE");
                            final List<MigrationJobAlert> _result = new ArrayList<MigrationJobAlert>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final Long _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId));
                                final String _tmpLabel = _cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel);
                                final String _tmpMarket = _cursor.isNull(_cursorIndexOfMarket) ? null : _cursor.getString(_cursorIndexOfMarket);
                                final String _tmpStartDate = _cursor.isNull(_cursorIndexOfStartDate) ? null : _cursor.getString(_cursorIndexOfStartDate);
                                _result.add(new MigrationJobAlert(_tmpId, _tmpLabel, _tmpMarket, _tmpStartDate));
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            roomSql.l();
                        }
                    }
                }, p0);
    }

    /**
     * Same steps as clearOffersStatus, applied to Search_History_Item.
     */
    @Override
    public Object clearSearchHistory(final d_2<? super g_2> p0) {
        return e.t.f_2.b(database, true,
                new Callable<g_2>() {
                    @Override
                    public g_2 call() throws Exception {
                        final f_2 stmt = clearSearchHistoryStatement.a();
                        database.c();
                        try {
                            stmt.t();
                            database.n();
                        } catch (Throwable e) {
                            database.f();
                            clearSearchHistoryStatement.d(stmt);
                            throw e;
                        }
                        database.f();
                        // hand the statement back for reuse
                        if (stmt == clearSearchHistoryStatement.c) {
                            clearSearchHistoryStatement.a.set(false);
                        }
                        return g_2.a;
                    }
                }, p0);
    }

    /**
     * Returns all rows of DJOB. STATE is kept as the raw Integer, null when the column is NULL.
     */
    @Override
    public Object getOffersStatus(final d_2<? super List<MigrationOffersStatus>> p0) {
        final u roomSql = u.h("SELECT * FROM DJOB", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return e.t.f_2.a(database, false, _cancellationSignal,
                new Callable<List<MigrationOffersStatus>>() {
                    @Override
                    public List<MigrationOffersStatus> call() throws Exception {
                        final Cursor _cursor = e.t.a0.b.b(database, roomSql, false, null);
                        try {
                            final int _cursorIndexOfId = e.r.y.c_2.F(_cursor, "ID");
                            final int _cursorIndexOfGlobalId = e.r.y.c_2.F(_cursor, "GLOBAL_ID");
                            final int _cursorIndexOfMarket = e.r.y.c_2.F(_cursor, "MARKET");
                            final int _cursorIndexOfState = e.r.y.c_2.F(_cursor, "STATE");
                            final List<MigrationOffersStatus> _result = new ArrayList<MigrationOffersStatus>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final Long _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId));
                                final String _tmpGlobalId = _cursor.isNull(_cursorIndexOfGlobalId) ? null : _cursor.getString(_cursorIndexOfGlobalId);
                                final String _tmpMarket = _cursor.isNull(_cursorIndexOfMarket) ? null : _cursor.getString(_cursorIndexOfMarket);
                                final Integer _tmpState = _cursor.isNull(_cursorIndexOfState) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfState));
                                _result.add(new MigrationOffersStatus(_tmpId, _tmpGlobalId, _tmpMarket, _tmpState));
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            roomSql.l();
                        }
                    }
                }, p0);
    }

    /**
     * Same steps as clearOffersStatus, applied to DSEARCHES.
     */
    @Override
    public Object clearZenbeVex(final d_2<? super g_2> p0) {
        return e.t.f_2.b(database, true,
                new Callable<g_2>() {
                    @Override
                    public g_2 call() throws Exception {
                        final f_2 stmt = clearZenbeVexStatement.a();
                        database.c();
                        try {
                            stmt.t();
                            database.n();
                        } catch (Throwable e) {
                            database.f();
                            clearZenbeVexStatement.d(stmt);
                            throw e;
                        }
                        database.f();
                        // hand the statement back for reuse
                        if (stmt == clearZenbeVexStatement.c) {
                            clearZenbeVexStatement.a.set(false);
                        }
                        return g_2.a;
                    }
                }, p0);
    }
}
