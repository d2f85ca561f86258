/*
 * Stores and reads job offers in the DbOffer table of a Room database, as the Java form of a
 * suspending DAO. Each method either builds its SQL or borrows a prepared statement, binds its
 * arguments, and hands a Callable to CoroutinesRoom.execute, which runs it away from the caller
 * and resumes the caller's coroutine with the result. Writes wrap their statement in an explicit
 * transaction; reads open a cursor and map rows back into Offer objects or single values. The
 * insert path and getOffers must encode the same way: work times as bullet-prefixed enum names,
 * tasks and qualifications through the shared Converters instance, and state and apply type by
 * enum name.
 */
package app.cache.offer;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.quatetra.core.data.ui.ApplyType;
import com.quatetra.core.data.ui.OfferState;
import com.quatetra.core.data.ui.WorkTime;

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
import kotlin.text.StringsKt;
import app.cache.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Works against the single RoomDatabase given to the constructor; the insertion adapter and both
 * shared statements are created there once and reused by every call.
 */
public final class OfferDaoImpl implements OfferDao {

    /**
     * One instance serves both the insert binding and the reads in getOffers, so text written with
     * joinList is always read back with splitList of the same converter.
     */
    public final Converters converter = new Converters();

    /**
     * Every Callable uses this database for its transaction, queries and cursors.
     */
    public final RoomDatabase database;

    /**
     * Runs the INSERT OR REPLACE built in the constructor, so an offer that would break a
     * uniqueness rule of DbOffer replaces the stored row instead of being rejected.
     */
    public final EntityInsertionAdapter<Offer> __insertionAdapterOfOffer;

    /**
     * Shared compiled UPDATE; each use must acquire it, bind state then serverId, and release it
     * afterwards.
     */
    public final SharedSQLiteStatement updateStateStatement;

    /**
     * Shared compiled DELETE; each use must acquire it, bind serverId, and release it afterwards.
     */
    public final SharedSQLiteStatement deleteOfferStatement;

    /**
     * Only builds the SQL holders; no statement runs against the database until a DAO method is
     * called.
     */
    public OfferDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.__insertionAdapterOfOffer = new EntityInsertionAdapter<Offer>(__db) {
            @Override
                public String createQuery() {
                // The fifteen placeholders follow the column list in order, and bind fills them by
                // index 1 to 15, so adding or moving a column means changing both the list and
                // every index below.
                return "INSERT OR REPLACE INTO `DbOffer` (`id`,`serverId`,`trackingKey`,`resourceUrl`,`title`,`location`,`companyName`,`logoUrl`,`date`,`workTimes`,`tasks`,`qualifications`,`state`,`applyType`,`applyUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
                public void bind(SupportSQLiteStatement stmt, Offer value) {
                // A null id is bound as SQL NULL; a non-null Integer is unboxed and widened to
                // long.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                // serverId is a primitive, so it is bound on every row; the update, delete and
                // lookup methods all select by it.
                stmt.bindLong(2, value.getServerId());
                if (value.getTrackingKey() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTrackingKey());
                }
                if (value.getResourceUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getResourceUrl());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitle());
                }
                if (value.getLocation() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLocation());
                }
                if (value.getCompanyName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCompanyName());
                }
                if (value.getLogoUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLogoUrl());
                }
                if (value.getDate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDate());
                }
                // work times are stored as their enum names, each preceded by a bullet
                final List<WorkTime> workTimes = value.getWorkTimes();
                final StringBuilder builder = new StringBuilder();
                // If WorkTime had constants A and B, a list of both would be stored as •A•B; an
                // empty list stores an empty string rather than NULL.
                for (WorkTime workTime : workTimes) {
                    if (!workTimes.isEmpty()) {
                        builder.append("\u2022");
                    }
                    builder.append(workTime.name());
                }
                stmt.bindString(10, builder.toString());
                // Both lists are always bound as text, never NULL, using the converter that
                // getOffers reads them back with.
                stmt.bindString(11, converter.joinList(value.getTasks()));
                stmt.bindString(12, converter.joinList(value.getQualifications()));
                // State and apply type are stored by enum constant name; the read methods turn
                // them back with valueOf.
                final String tmp_3 = value.getState().name();
                if (tmp_3 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, tmp_3);
                }
                final String tmp_4 = value.getApplyType().name();
                if (tmp_4 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, tmp_4);
                }
                if (value.getApplyUrl() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getApplyUrl());
                }
            }
        };
            new AtomicBoolean(false);
            // Sets the state column on every row whose serverId matches.
            this.updateStateStatement = new SharedSQLiteStatement(__db) {
                    @Override
                public String createQuery() {
                return "UPDATE DbOffer SET state=? WHERE serverId = ?";
            }
        };
            // Removes every row whose serverId matches.
            this.deleteOfferStatement = new SharedSQLiteStatement(__db) {
                    @Override
                public String createQuery() {
                return "DELETE FROM DbOffer WHERE serverId = ?";
            }
        };
        }

    /**
     * The Continuation parameter and Object return are the Java form of a Kotlin suspend function;
     * the caller's coroutine resumes with Unit once the batch is written.
     */
    @Override
    public Object insertOffers(final  List<Offer> offers,

                                            final  Continuation<? super Unit> p1) {
        // Passing true asks Room to run the Callable in its transaction context, so it does not
        // share a connection with concurrent reads.
        return CoroutinesRoom.execute(database, true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        database.beginTransaction();
                        try {
                            // If any offer fails to insert, setTransactionSuccessful is skipped
                            // and endTransaction rolls back the whole list, so either all offers
                            // land or none do.
                            __insertionAdapterOfOffer.insert(offers);
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                        }
                    }
                }, p1);
    }

    /**
     * Changes the stored state of the offers with this serverId, inside its own transaction.
     */
    @Override
    public Object updateOfferState(final  long serverId,

                                            final  OfferState offerState,

                                            final  Continuation<? super Unit> p2) {
        return CoroutinesRoom.execute(database, true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        // The shared statement stays borrowed until the finally block, so it must
                        // be released even when the update throws.
                        final SupportSQLiteStatement stmt = updateStateStatement.acquire();
                        final String tmp = offerState.name();
                        if (tmp == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, tmp);
                        }
                        // Both arguments are bound before database.beginTransaction(), outside the try.
                        stmt.bindLong(2, serverId);
                        database.beginTransaction();
                        try {
                            // When no row has this serverId nothing changes and no error is
                            // raised.
                            stmt.executeUpdateDelete();
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                            // hand the statement back for reuse
                            updateStateStatement.release(stmt);
                        }
                    }
                }, p2);
    }

    /**
     * Pages through offers whose state column equals the given text, newest id first.
     */
    @Override
    public Object getOffers(final  String state,

                                     final  int offset,

                                     final  int limit,

                                     final  Continuation<? super List<Offer>> p3) {
        // The query is acquired and bound on the calling thread; the Callable releases it in its
        // finally block after the cursor is closed.
        final RoomSQLiteQuery roomSql = RoomSQLiteQuery.acquire("SELECT * FROM DbOffer WHERE state = ? ORDER BY id DESC LIMIT ? OFFSET ?", 3);
        int _argIndex = 1;
        if (state == null) {
            roomSql.bindNull(_argIndex);
        } else {
            roomSql.bindString(_argIndex, state);
        }
        // The SQL reads LIMIT before OFFSET, so limit binds to index 2 and offset to index 3;
        // offset 20 with limit 10 returns the 21st to 30th rows by descending id.
        _argIndex = 2;
        roomSql.bindLong(_argIndex, limit);
        _argIndex = 3;
        roomSql.bindLong(_argIndex, offset);
        // Lets Room stop the query if the calling coroutine is cancelled while it runs.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // false means the read is not forced into a transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<List<Offer>>() {
                    @Override
                    public List<Offer> call() throws Exception {
                        final Cursor _cursor = DBUtil.query(database, roomSql, false, null);
                        try {
                            // Column positions are looked up by name once per query, and a missing
                            // column throws here instead of reading the wrong cell later.
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
                            final int _cursorIndexOfTrackingKey = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingKey");
                            final int _cursorIndexOfResourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceUrl");
                            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
                            final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
                            final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
                            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                            final int _cursorIndexOfWorkTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "workTimes");
                            final int _cursorIndexOfTasks = CursorUtil.getColumnIndexOrThrow(_cursor, "tasks");
                            final int _cursorIndexOfQualifications = CursorUtil.getColumnIndexOrThrow(_cursor, "qualifications");
                            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                            final int _cursorIndexOfApplyType = CursorUtil.getColumnIndexOrThrow(_cursor, "applyType");
                            final int _cursorIndexOfApplyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "applyUrl");
                            // The row count presizes the list so it does not grow while rows are
                            // added.
                            final List<Offer> _result = new ArrayList<Offer>(_cursor.getCount());
                            // Each pass maps the current row into one Offer, keeping the id order
                            // of the query.
                            while (_cursor.moveToNext()) {
                                final Offer _item;
                                final Integer _tmpId;
                                // Each nullable column is checked with isNull first, so a NULL
                                // cell becomes null rather than a default number or text.
                                if (_cursor.isNull(_cursorIndexOfId)) {
                                    _tmpId = null;
                                } else {
                                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                                }
                                final long _tmpServerId;
                                // serverId is read without a null check because the insert always
                                // binds it.
                                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                                final String _tmpTrackingKey;
                                if (_cursor.isNull(_cursorIndexOfTrackingKey)) {
                                    _tmpTrackingKey = null;
                                } else {
                                    _tmpTrackingKey = _cursor.getString(_cursorIndexOfTrackingKey);
                                }
                                final String _tmpResourceUrl;
                                if (_cursor.isNull(_cursorIndexOfResourceUrl)) {
                                    _tmpResourceUrl = null;
                                } else {
                                    _tmpResourceUrl = _cursor.getString(_cursorIndexOfResourceUrl);
                                }
                                final String _tmpTitle;
                                if (_cursor.isNull(_cursorIndexOfTitle)) {
                                    _tmpTitle = null;
                                } else {
                                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                                }
                                final String _tmpLocation;
                                if (_cursor.isNull(_cursorIndexOfLocation)) {
                                    _tmpLocation = null;
                                } else {
                                    _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                                }
                                final String _tmpCompanyName;
                                if (_cursor.isNull(_cursorIndexOfCompanyName)) {
                                    _tmpCompanyName = null;
                                } else {
                                    _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                                }
                                final String _tmpLogoUrl;
                                if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
                                    _tmpLogoUrl = null;
                                } else {
                                    _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                                }
                                final String _tmpDate;
                                if (_cursor.isNull(_cursorIndexOfDate)) {
                                    _tmpDate = null;
                                } else {
                                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                                }
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfWorkTimes)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfWorkTimes);
                                }
                                // Splitting •A•B on the bullet gives an empty string, A and B; the
                                // empty first part fails valueOf and is dropped, leaving [A, B]. A
                                // stored empty string gives only the empty part and so an empty
                                // list.
                                final List<WorkTime> _tmpWorkTimes = new ArrayList<WorkTime>();
                                for (String part : StringsKt.split(_tmp, new String[]{"\u2022"}, false, 0)) {
                                    try {
                                        _tmpWorkTimes.add(WorkTime.valueOf(part));
                                    } catch (IllegalArgumentException e) {
                                        // parts that are no known work time are skipped
                                    }
                                }
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfTasks)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfTasks);
                                }
                                final List<String> _tmpTasks;
                                // splitList has to undo joinList for the lists to come back
                                // unchanged.
                                _tmpTasks = converter.splitList(_tmp_1);
                                final String _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfQualifications)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getString(_cursorIndexOfQualifications);
                                }
                                final List<String> _tmpQualifications;
                                _tmpQualifications = converter.splitList(_tmp_2);
                                final String _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfState)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getString(_cursorIndexOfState);
                                }
                                // A stored name that matches no OfferState constant falls back to
                                // NONE, so one unknown value does not fail the whole page.
                                OfferState _tmpState;
                                try {
                                    _tmpState = OfferState.valueOf(_tmp_3);
                                } catch (IllegalArgumentException e) {
                                    _tmpState = OfferState.NONE;
                                }
                                final String _tmp_4;
                                if (_cursor.isNull(_cursorIndexOfApplyType)) {
                                    _tmp_4 = null;
                                } else {
                                    _tmp_4 = _cursor.getString(_cursorIndexOfApplyType);
                                }
                                // Apply type gets the same fallback, to ApplyType.NONE.
                                ApplyType _tmpApplyType;
                                try {
                                    _tmpApplyType = ApplyType.valueOf(_tmp_4);
                                } catch (IllegalArgumentException e) {
                                    _tmpApplyType = ApplyType.NONE;
                                }
                                final String _tmpApplyUrl;
                                if (_cursor.isNull(_cursorIndexOfApplyUrl)) {
                                    _tmpApplyUrl = null;
                                } else {
                                    _tmpApplyUrl = _cursor.getString(_cursorIndexOfApplyUrl);
                                }
                                // Argument order follows the insert's column order, so both must
                                // change together.
                                _item = new Offer(_tmpId,_tmpServerId,_tmpTrackingKey,_tmpResourceUrl,_tmpTitle,_tmpLocation,_tmpCompanyName,_tmpLogoUrl,_tmpDate,_tmpWorkTimes,_tmpTasks,_tmpQualifications,_tmpState,_tmpApplyType,_tmpApplyUrl);
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            // The cursor is closed before the query goes back to Room, on success
                            // and on failure alike.
                            _cursor.close();
                            roomSql.release();
                        }
                    }
                }, p3);
    }

    /**
     * Returns null, not NONE, when no row has this serverId; NONE means a row exists whose state
     * name is unknown.
     */
    @Override
    public Object getOfferState(final  long serverId,

                                         final  Continuation<? super OfferState> p1) {
        final RoomSQLiteQuery roomSql = RoomSQLiteQuery.acquire("SELECT state FROM DbOffer WHERE serverId = ?", 1);
        int _argIndex = 1;
        roomSql.bindLong(_argIndex, serverId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<OfferState>() {
                    @Override
                    public OfferState call() throws Exception {
                        final Cursor _cursor = DBUtil.query(database, roomSql, false, null);
                        try {
                            OfferState _result = null;
                            // Only the first matching row is read; later rows with the same
                            // serverId are ignored.
                            if (_cursor.moveToFirst()) {
                                final String _tmp;
                                if (_cursor.isNull(0)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(0);
                                }
                                try {
                                    _result = OfferState.valueOf(_tmp);
                                } catch (IllegalArgumentException e) {
                                    _result = OfferState.NONE;
                                }
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            roomSql.release();
                        }
                    }
                }, p1);
    }

    /**
     * Removes the offers with this serverId inside a transaction and releases the shared statement
     * in finally.
     */
    @Override
    public Object deleteOffer(final  long serverId,

                                       final  Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(database, true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        final SupportSQLiteStatement stmt = deleteOfferStatement.acquire();
                        // The argument is bound before the transaction opens, outside the try.
                        stmt.bindLong(1, serverId);
                        database.beginTransaction();
                        try {
                            stmt.executeUpdateDelete();
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                            // hand the statement back for reuse
                            deleteOfferStatement.release(stmt);
                        }
                    }
                }, p1);
    }

    /**
     * Returns those of the given ids that are stored with the given state, letting callers see
     * which offers already exist in it.
     */
    @Override
    public Object getExistingServerIds(final  String state,

                                                final  List<Long> offerIds,

                                                final  Continuation<? super List<Long>> p2) {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT serverId FROM DbOffer WHERE state = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND serverId in (");
        // The IN list is sized to the input: three ids give serverId in (?,?,?) and four arguments
        // in all, while an empty list gives in () with only the state argument.
        final int _inputSize = offerIds.size();
        // one placeholder per id, separated by commas
        for (int i = 0; i < _inputSize; i++) {
            _stringBuilder.append("?");
            if (i < _inputSize - 1) {
                _stringBuilder.append(",");
            }
        }
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One argument more than the ids, for the state placeholder.
        final int _argCount = _inputSize + 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (state == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, state);
        }
        _argIndex = 2;
        // Ids bind from index 2 in list order; a null element is bound as SQL NULL.
        for (Long _item : offerIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<List<Long>>() {
                    @Override
                    public List<Long> call() throws Exception {
                        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                        try {
                            // The result holds one entry per matching row, in the order the
                            // database returns them, which need not match offerIds.
                            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final Long _item_1;
                                if (_cursor.isNull(0)) {
                                    _item_1 = null;
                                } else {
                                    _item_1 = _cursor.getLong(0);
                                }
                                _result.add(_item_1);
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            _statement.release();
                        }
                    }
                }, p2);
    }


    /**
     * Single-offer form of insertOffers, with the same replace behaviour and its own transaction.
     */
    @Override
    public Object insertOffer(final  Offer offer,

                                       final  Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(database, true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        database.beginTransaction();
                        try {
                            __insertionAdapterOfOffer.insert(offer);
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                        }
                    }
                }, p1);
    }

    /**
     * EXISTS yields one row holding 1 or 0, so this resolves to true when some row has the
     * serverId and false otherwise.
     */
    @Override
    public Object isOfferSaved(final  long serverId,

                                        final  Continuation<? super Boolean> p1) {
        final RoomSQLiteQuery roomSql = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM DbOffer WHERE serverId = ?)", 1);
        int _argIndex = 1;
        roomSql.bindLong(_argIndex, serverId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        final Cursor _cursor = DBUtil.query(database, roomSql, false, null);
                        try {
                            final Boolean _result;
                            if (_cursor.moveToFirst()) {
                                final Integer _tmp;
                                if (_cursor.isNull(0)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getInt(0);
                                }
                                if (_tmp == null) {
                                    _result = null;
                                } else {
                                    // Any non-zero value counts as saved.
                                    _result = _tmp != 0;
                                }
                            } else {
                                _result = null;
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            roomSql.release();
                        }
                    }
                }, p1);
    }


}
