/*
 * Implements a Room DAO over the DbSkill table: it reads every row, counts the rows, and replaces
 * the table's contents with a given list. The methods that take a Continuation hand a Callable or
 * a block to Room's coroutine helpers, which run the SQL and resume the caller with the result.
 * insertAll is the write entry point. It calls clearAll and then insertSkills inside one outer
 * transaction, and each of those opens its own nested transaction on the shared database. The
 * insertion adapter and the delete statement are built once in the constructor and reused for
 * every call.
 */
package app.data.skill;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SkillDao_Impl implements SkillDao {
  public final RoomDatabase database;

  /**
   * Compiled once and reused; each insert binds one DbSkill into the three placeholders, in column
   * order.
   */
  public final EntityInsertionAdapter<DbSkill> insertionAdapter;

  /**
   * Shared delete-all statement. clearAll pairs each acquire with a release so that the next
   * caller can reuse it.
   */
  public final SharedSQLiteStatement deleteStatement;

  public SkillDao_Impl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a unique key overwrite the stored row instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `DbSkill` (`id`,`number`,`name`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Object entityObject) {
        final DbSkill entity = (DbSkill) entityObject;
        // Bind positions are 1-based and follow the column list: 1 is id, 2 is number, 3 is name.
        // A null property is bound explicitly as SQL NULL, and a non-null id is unboxed for
        // bindLong.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNumber());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbSkill";
        return _query;
      }
    };
  }

  @Override
  public Object getAll(final Continuation<? super List<DbSkill>> $completion) {
    final String _sql = "SELECT * FROM DbSkill";
    // Takes a statement with zero arguments from Room's shared query pool. It is handed back in
    // the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false means no transaction is opened for this read. The cancellation signal lets a cancelled
    // coroutine abort the running query.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<DbSkill>>() {
      @Override
      public List<DbSkill> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are resolved by name once, before the loop. A missing column throws
          // instead of silently reading a different one.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // Sized to the row count so the list does not grow while filling. An empty table yields
          // an empty list, not null.
          final List<DbSkill> _result = new ArrayList<DbSkill>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DbSkill _item;
            final Integer _tmpSkillId;
            // Each column is null-checked first, so a NULL cell becomes a null field instead of
            // the 0 that getInt would return.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpSkillId = null;
            } else {
              _tmpSkillId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item = new DbSkill(_tmpSkillId,_tmpNumber,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs on success and on error. The cursor is closed before the statement goes back to
          // the pool, and the statement must not be used after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<DbSkill> skills, final Continuation<? super Unit> $completion) {
    // Both steps commit together: if insertSkills throws, the deletion done by clearAll is rolled
    // back as well. Example: 5 stored rows and a list of 3 leave exactly those 3 rows, though list
    // entries that collide under OR REPLACE end up as one row, so count can be lower than the list
    // size.
    return RoomDatabaseKt.withTransaction(database, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(final Continuation<? super Unit> continuation) {
        clearAll();
        insertSkills(skills);
        return Unit.INSTANCE;
      }
    }, $completion);
  }

  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    // COUNT(*) without GROUP BY always yields exactly one row, so an empty table gives 0 here, not
    // null.
    final String _sql = "SELECT COUNT(*) FROM DbSkill";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // The null branches are the generic single-value path. For this query the first row
          // exists and holds a non-null count.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  public void clearAll() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    // The deletion runs in its own transaction, which nests inside the outer one when called from
    // insertAll. Marking it successful before ending it is what lets the outer transaction commit
    // instead of rolling back.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } catch (Throwable _error) {
      // On failure database.endTransaction() is called here and the original Throwable is rethrown unchanged.
      // The calls after the try block run only on success.
      database.endTransaction();
      deleteStatement.release(_stmt);
      throw _error;
    }
    database.endTransaction();
    // Releasing hands the shared statement back, so the next acquire reuses it instead of
    // compiling a new one.
    deleteStatement.release(_stmt);
  }

  public void insertSkills(final List<DbSkill> skills) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Binds and executes one row per list element, in list order. An empty list inserts nothing
      // and the transaction still commits.
      insertionAdapter.insert(skills);
      database.setTransactionSuccessful();
    } finally {
      // This is in finally, so database.endTransaction() runs whether or not insertion throws. database.setTransactionSuccessful() is
      // reached only after insertionAdapter.f returns normally.
      database.endTransaction();
    }
  }
}
