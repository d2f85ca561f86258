package app.data.skill;

import android.database.Cursor;
import android.os.CancellationSignal;

import e.r.y.c_2;
import e.t.a0.b;
import e.t.i_2;
import e.t.m;
import e.t.u;
import e.t.w;
import e.v.a.f_2;

import app.util2.g_2;
import i.j.d_2;
import i.l.b.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO over the DbSkill table. Every statement here names that table and its columns id, number and
 * name.
 */
public final class SkillDao_Impl implements SkillDao {
  public final m database;

  public final i_2<DbSkill> insertionAdapter;

  public final w deleteStatement;

  public SkillDao_Impl(final m database) {
    this.database = database;
    this.insertionAdapter = new i_2(database) {
      @Override
      public String c() {
        // INSERT OR REPLACE makes a row that clashes on a key or unique constraint replace the
        // stored row instead of failing, so inserting the same skill twice does not throw.
        return "INSERT OR REPLACE INTO `DbSkill` (`id`,`number`,`name`) VALUES (?,?,?)";
      }

      @Override
      public void e(final f_2 statement, final Object entityObject) {
        // Bind positions 1, 2 and 3 follow the column list id, number, name in the INSERT above.
        // Reordering one without the other stores values in the wrong columns.
        final DbSkill entity = (DbSkill) entityObject;
        // Each field is checked for null first, so a null field takes its own branch and is never
        // passed to the value call.
        if (entity.skillId == null) {
          statement.z(1);
        } else {
          statement.W(1, entity.skillId);
        }
        if (entity.number == null) {
          statement.z(2);
        } else {
          statement.q(2, entity.number);
        }
        if (entity.name == null) {
          statement.z(3);
        } else {
          statement.q(3, entity.name);
        }
      }
    };
    this.deleteStatement = new w(database) {
      @Override
      public String c() {
        final String _query = "DELETE FROM DbSkill";
        return _query;
      }
    };
  }

  @Override
  public Object getAll(final d_2<? super List<DbSkill>> $completion) {
    final String _sql = "SELECT * FROM DbSkill";
    final u _statement = u.h(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return e.t.f_2.a(database, false, _cancellationSignal, new Callable<List<DbSkill>>() {
      @Override
      public List<DbSkill> call() throws Exception {
        final Cursor _cursor = b.b(database, _statement, false, null);
        try {
          // Columns are found by name, so the order in which SELECT * returns them does not
          // matter.
          final int _cursorIndexOfId = c_2.F(_cursor, "id");
          final int _cursorIndexOfNumber = c_2.F(_cursor, "number");
          final int _cursorIndexOfName = c_2.F(_cursor, "name");
          // The list is sized from the row count. An empty table gives an empty list, never null.
          final List<DbSkill> _result = new ArrayList<DbSkill>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DbSkill _item;
            final Integer _tmpSkillId;
            // isNull is checked before reading because getInt does not report a stored NULL. A
            // NULL id stays null in DbSkill instead of becoming a number.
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
          // These run in finally, so the cursor is closed even if building a row throws partway
          // through the loop.
          _cursor.close();
          _statement.l();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<DbSkill> skills, final d_2<? super g_2> $completion) {
    // Every row is deleted before inserting, so afterwards the table holds only the given skills.
    // Swapping the two calls would wipe the new rows.
    return ((c_2) null).g0(database, new l_2() {
      @Override
      public Object f(final Object continuation) {
        clearAll();
        insertSkills(skills);
        return g_2.a;
      }
    }, $completion);
  }

  @Override
  public Object count(final d_2<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM DbSkill";
    final u _statement = u.h(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return e.t.f_2.a(database, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = b.b(database, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always returns one row, so an empty table gives 0, not null.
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
          _statement.l();
        }
      }
    }, $completion);
  }

  public void clearAll() {
    database.b();
    final f_2 _stmt = deleteStatement.a();
    database.c();
    try {
      _stmt.t();
      database.n();
    } catch (Throwable _error) {
      // On failure database.f() is called here and the original Throwable is rethrown unchanged.
      // The calls after the try block run only on success.
      database.f();
      deleteStatement.d(_stmt);
      throw _error;
    }
    database.f();
    if (_stmt == deleteStatement.c) {
      deleteStatement.a.set(false);
    }
  }

  public void insertSkills(final List<DbSkill> skills) {
    database.b();
    database.c();
    try {
      insertionAdapter.f(skills);
      database.n();
    } finally {
      // This is in finally, so database.f() runs whether or not insertion throws. database.n() is
      // reached only after insertionAdapter.f returns normally.
      database.f();
    }
  }
}
