package app.cache.offer;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.quatetra.core.data.ui.ApplyType;
import com.quatetra.core.data.ui.OfferState;
import com.quatetra.core.data.ui.WorkTime;

import e.t.i_2;
import e.t.m;
import e.t.u;
import e.t.w;
import e.v.a.f_2;

import app.util2.g_2;
import i.j.d_2;
import i.r.e_2;
import app.cache.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps Offer rows in DbOffer. serverId is the key for update, delete and lookups, and id only
 * orders paging. Enum columns hold name() strings. On read, unknown names fall back to NONE for
 * state and apply type, and parts naming no work time are dropped.
 */
public final class OfferDao2 implements OfferDao {

    /**
     * One instance serves both writes (joinList) and reads (splitList).
     */
    public final Converters converter = new Converters();

    public final m database;

    public final i_2<Offer> __insertionAdapterOfOffer;

    public final w updateStateStatement;

    public final w deleteOfferStatement;

    public OfferDao2(m __db) {
        this.database = __db;
        this.__insertionAdapterOfOffer = new i_2<Offer>(__db) {
            @Override
                public String c() {
                // OR REPLACE means a row that conflicts on a unique key is overwritten instead of
                // failing, so inserting the same offer again updates it. The 15 columns map to
                // bind indices 1 to 15 in the order listed.
                return "INSERT OR REPLACE INTO `DbOffer` (`id`,`serverId`,`trackingKey`,`resourceUrl`,`title`,`location`,`companyName`,`logoUrl`,`date`,`workTimes`,`tasks`,`qualifications`,`state`,`applyType`,`applyUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds the Offer to indices 1 to 15, in the same order as the column list. Reordering
            // the columns requires renumbering every index here.
            @Override
                public void e(f_2 stmt, Offer value) {
                if (value.getId() == null) {
                    stmt.z(1);
                } else {
                    stmt.W(1, value.getId());
                }
                // serverId is a primitive, so it is always bound as a number and never as NULL.
                stmt.W(2, value.getServerId());
                if (value.getTrackingKey() == null) {
                    stmt.z(3);
                } else {
                    stmt.q(3, value.getTrackingKey());
                }
                if (value.getResourceUrl() == null) {
                    stmt.z(4);
                } else {
                    stmt.q(4, value.getResourceUrl());
                }
                if (value.getTitle() == null) {
                    stmt.z(5);
                } else {
                    stmt.q(5, value.getTitle());
                }
                if (value.getLocation() == null) {
                    stmt.z(6);
                } else {
                    stmt.q(6, value.getLocation());
                }
                if (value.getCompanyName() == null) {
                    stmt.z(7);
                } else {
                    stmt.q(7, value.getCompanyName());
                }
                if (value.getLogoUrl() == null) {
                    stmt.z(8);
                } else {
                    stmt.q(8, value.getLogoUrl());
                }
                if (value.getDate() == null) {
                    stmt.z(9);
                } else {
                    stmt.q(9, value.getDate());
                }
                // work times are stored as their enum names, each preceded by a bullet
                final List<WorkTime> workTimes = value.getWorkTimes();
                // Example: two work times give two bullets, one before each name. An empty list
                // stores empty text.
                final StringBuilder builder = new StringBuilder();
                for (WorkTime workTime : workTimes) {
                    if (!workTimes.isEmpty()) {
                        builder.append("\u2022");
                    }
                    builder.append(workTime.name());
                }
                // Column 10 is bound as text even when empty, so this adapter never writes NULL
                // there.
                stmt.q(10, builder.toString());
                // Stored with joinList and read back with splitList, so both must keep the same
                // format for the lists to round-trip.
                stmt.q(11, converter.joinList(value.getTasks()));
                stmt.q(12, converter.joinList(value.getQualifications()));
                // State and apply type are stored by constant name. Renaming a constant makes
                // existing rows read back as NONE.
                final String tmp_3 = value.getState().name();
                if (tmp_3 == null) {
                    stmt.z(13);
                } else {
                    stmt.q(13, tmp_3);
                }
                final String tmp_4 = value.getApplyType().name();
                if (tmp_4 == null) {
                    stmt.z(14);
                } else {
                    stmt.q(14, tmp_4);
                }
                if (value.getApplyUrl() == null) {
                    stmt.z(15);
                } else {
                    stmt.q(15, value.getApplyUrl());
                }
            }
        };
            new AtomicBoolean(false);
            // state is bound at index 1 and serverId at index 2, matching the placeholder order.
            this.updateStateStatement = new w(__db) {
                    @Override
                public String c() {
                return "UPDATE DbOffer SET state=? WHERE serverId = ?";
            }
        };
            // Removes every row carrying the given serverId.
            this.deleteOfferStatement = new w(__db) {
                    @Override
                public String c() {
                return "DELETE FROM DbOffer WHERE serverId = ?";
            }
        };
        }

    /**
     * All offers pass through the adapter between c() and n(). If any insert throws, n() is
     * skipped but f() still runs.
     */
    @Override
    public Object insertOffers(final  List<Offer> offers,

                                            final  d_2<? super g_2> p1) {
        return e.t.f_2.b(database, true,
                new Callable<g_2>() {
                    @Override
                    public g_2 call() throws Exception {
                        database.c();
                        try {
                            __insertionAdapterOfOffer.f(offers);
                            database.n();
                            return g_2.a;
                        } finally {
                            database.f();
                        }
                    }
                }, p1);
    }

    /**
     * Sets state for every row with this serverId. An unknown serverId changes nothing, and that
     * is not reported.
     */
    @Override
    public Object updateOfferState(final  long serverId,

                                            final  OfferState offerState,

                                            final  d_2<? super g_2> p2) {
        return e.t.f_2.b(database, true,
                new Callable<g_2>() {
                    @Override
                    public g_2 call() throws Exception {
                        final f_2 stmt = updateStateStatement.a();
                        // offerState must be non-null, since name() is called on it directly.
                        final String tmp = offerState.name();
                        if (tmp == null) {
                            stmt.z(1);
                        } else {
                            stmt.q(1, tmp);
                        }
                        // Both arguments are bound before database.c(), outside the try.
                        stmt.W(2, serverId);
                        database.c();
                        try {
                            stmt.t();
                            database.n();
                            return g_2.a;
                        } finally {
                            database.f();
                            // hand the statement back for reuse
                            if (stmt == updateStateStatement.c) {
                                updateStateStatement.a.set(false);
                            }
                        }
                    }
                }, p2);
    }

    /**
     * Pages offers with the given state, highest id first. Example: limit 20 and offset 40 return
     * rows 41 to 60 of that ordering. A null state binds NULL, and state = NULL matches no row in
     * SQL, so the result is then empty.
     */
    @Override
    public Object getOffers(final  String state,

                                     final  int offset,

                                     final  int limit,

                                     final  d_2<? super List<Offer>> p3) {
        final u roomSql = u.h("SELECT * FROM DbOffer WHERE state = ? ORDER BY id DESC LIMIT ? OFFSET ?", 3);
        int _argIndex = 1;
        if (state == null) {
            roomSql.z(_argIndex);
        } else {
            roomSql.q(_argIndex, state);
        }
        _argIndex = 2;
        // Binding follows placeholder order in the SQL: limit goes to index 2 and offset to index
        // 3, the reverse of the parameter order.
        roomSql.W(_argIndex, limit);
        _argIndex = 3;
        roomSql.W(_argIndex, offset);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return e.t.f_2.a(database, false, _cancellationSignal,
                new Callable<List<Offer>>() {
                    @Override
                    public List<Offer> call() throws Exception {
                        final Cursor _cursor = e.t.a0.b.b(database, roomSql, false, null);
                        try {
                            final int _cursorIndexOfId = e.r.y.c_2.F(_cursor, "id");
                            final int _cursorIndexOfServerId = e.r.y.c_2.F(_cursor, "serverId");
                            final int _cursorIndexOfTrackingKey = e.r.y.c_2.F(_cursor, "trackingKey");
                            final int _cursorIndexOfResourceUrl = e.r.y.c_2.F(_cursor, "resourceUrl");
                            final int _cursorIndexOfTitle = e.r.y.c_2.F(_cursor, "title");
                            final int _cursorIndexOfLocation = e.r.y.c_2.F(_cursor, "location");
                            final int _cursorIndexOfCompanyName = e.r.y.c_2.F(_cursor, "companyName");
                            final int _cursorIndexOfLogoUrl = e.r.y.c_2.F(_cursor, "logoUrl");
                            final int _cursorIndexOfDate = e.r.y.c_2.F(_cursor, "date");
                            final int _cursorIndexOfWorkTimes = e.r.y.c_2.F(_cursor, "workTimes");
                            final int _cursorIndexOfTasks = e.r.y.c_2.F(_cursor, "tasks");
                            final int _cursorIndexOfQualifications = e.r.y.c_2.F(_cursor, "qualifications");
                            final int _cursorIndexOfState = e.r.y.c_2.F(_cursor, "state");
                            final int _cursorIndexOfApplyType = e.r.y.c_2.F(_cursor, "applyType");
                            final int _cursorIndexOfApplyUrl = e.r.y.c_2.F(_cursor, "applyUrl");
                            // Presized to the row count of this page.
                            final List<Offer> _result = new ArrayList<Offer>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final Offer _item;
                                final Integer _tmpId;
                                if (_cursor.isNull(_cursorIndexOfId)) {
                                    _tmpId = null;
                                } else {
                                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                                }
                                final long _tmpServerId;
                                // Read without a null check, matching the primitive long it was
                                // inserted from.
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
                                final List<WorkTime> _tmpWorkTimes = new ArrayList<WorkTime>();
                                // Each part found for the bullet delimiter goes through
                                // WorkTime.valueOf, so one bad part costs only that entry and not
                                // the whole row.
                                for (String part : (List<String>) e_2.v(_tmp, new String[]{"\u2022"}, false, 0, 6)) {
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
                                // splitList receives null when the tasks column is NULL.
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
                                OfferState _tmpState;
                                // A stored name that matches no OfferState constant maps to NONE
                                // instead of failing the read.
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
                                ApplyType _tmpApplyType;
                                // Same rule as state: an unknown apply type name becomes
                                // ApplyType.NONE.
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
                                _item = new Offer(_tmpId,_tmpServerId,_tmpTrackingKey,_tmpResourceUrl,_tmpTitle,_tmpLocation,_tmpCompanyName,_tmpLogoUrl,_tmpDate,_tmpWorkTimes,_tmpTasks,_tmpQualifications,_tmpState,_tmpApplyType,_tmpApplyUrl);
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            roomSql.l();
                        }
                    }
                }, p3);
    }

    /**
     * Returns null when no row has this serverId, and NONE when the stored name is unknown. If
     * several rows match, only the first is used.
     */
    @Override
    public Object getOfferState(final  long serverId,

                                         final  d_2<? super OfferState> p1) {
        final u roomSql = u.h("SELECT state FROM DbOffer WHERE serverId = ?", 1);
        int _argIndex = 1;
        roomSql.W(_argIndex, serverId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return e.t.f_2.a(database, false, _cancellationSignal,
                new Callable<OfferState>() {
                    @Override
                    public OfferState call() throws Exception {
                        final Cursor _cursor = e.t.a0.b.b(database, roomSql, false, null);
                        try {
                            OfferState _result = null;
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
                            roomSql.l();
                        }
                    }
                }, p1);
    }

    /**
     * Deletes by serverId. A missing id changes nothing and is not reported.
     */
    @Override
    public Object deleteOffer(final  long serverId,

                                       final  d_2<? super g_2> p1) {
        return e.t.f_2.b(database, true,
                new Callable<g_2>() {
                    @Override
                    public g_2 call() throws Exception {
                        final f_2 stmt = deleteOfferStatement.a();
                        stmt.W(1, serverId);
                        database.c();
                        try {
                            stmt.t();
                            database.n();
                            return g_2.a;
                        } finally {
                            database.f();
                            // hand the statement back for reuse
                            if (stmt == deleteOfferStatement.c) {
                                deleteOfferStatement.a.set(false);
                            }
                        }
                    }
                }, p1);
    }

    /**
     * Returns those offerIds whose row also has the given state. Result order follows the query,
     * not the input list. The SQL is rebuilt per call because the number of placeholders depends
     * on offerIds.size().
     */
    @Override
    public Object getExistingServerIds(final  String state,

                                                final  List<Long> offerIds,

                                                final  d_2<? super List<Long>> p2) {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT serverId FROM DbOffer WHERE state = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND serverId in (");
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
        // Example: 3 ids build "in (?,?,?)" with 4 arguments. The extra 1 is the state placeholder
        // at index 1.
        final int _argCount = _inputSize + 1;
        final u _statement = u.h(_sql, _argCount);
        int _argIndex = 1;
        if (state == null) {
            _statement.z(_argIndex);
        } else {
            _statement.q(_argIndex, state);
        }
        _argIndex = 2;
        // Ids bind from index 2 in list order. A null id binds NULL, which equals no serverId.
        for (Long _item : offerIds) {
            if (_item == null) {
                _statement.z(_argIndex);
            } else {
                _statement.W(_argIndex, _item);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return e.t.f_2.a(database, false, _cancellationSignal,
                new Callable<List<Long>>() {
                    @Override
                    public List<Long> call() throws Exception {
                        final Cursor _cursor = e.t.a0.b.b(database, _statement, false, null);
                        try {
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
                            _statement.l();
                        }
                    }
                }, p2);
    }


    /**
     * Single-offer form of insertOffers, using the same replace-on-conflict statement.
     */
    @Override
    public Object insertOffer(final  Offer offer,

                                       final  d_2<? super g_2> p1) {
        return e.t.f_2.b(database, true,
                new Callable<g_2>() {
                    @Override
                    public g_2 call() throws Exception {
                        database.c();
                        try {
                            __insertionAdapterOfOffer.g(offer);
                            database.n();
                            return g_2.a;
                        } finally {
                            database.f();
                        }
                    }
                }, p1);
    }

    /**
     * EXISTS always yields one row holding 0 or 1, so the answer is true or false in practice.
     * null is returned only when no row or a NULL value comes back.
     */
    @Override
    public Object isOfferSaved(final  long serverId,

                                        final  d_2<? super Boolean> p1) {
        final u roomSql = u.h("SELECT EXISTS(SELECT 1 FROM DbOffer WHERE serverId = ?)", 1);
        int _argIndex = 1;
        roomSql.W(_argIndex, serverId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return e.t.f_2.a(database, false, _cancellationSignal,
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        final Cursor _cursor = e.t.a0.b.b(database, roomSql, false, null);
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
                                    // Any nonzero value counts as saved.
                                    _result = _tmp != 0;
                                }
                            } else {
                                _result = null;
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            roomSql.l();
                        }
                    }
                }, p1);
    }


}
