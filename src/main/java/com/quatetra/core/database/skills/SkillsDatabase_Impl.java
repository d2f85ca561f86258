package com.quatetra.core.database.skills;

import android.content.Context;

import app.data.skill.SkillDao;
import app.data.skill.SkillDao_Impl;
import e.t.g_2;
import e.t.l_2;
import e.t.t;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SkillsDatabase_Impl extends SkillsDatabase {
  public volatile SkillDao skillDao;

  @Override
  public e.v.a.c_2 e(g_2 config) {
    // The first hash literal passed after this callback must equal the one inserted into
    // room_master_table below. Keep both, the CREATE statement and the column map in step.
    final t callback =new t(config,new t.a(1) {
      @Override
      public void a(e.v.a.b _db) {
        // Only `id` may be NULL; it is the primary key, while `number` and `name` are NOT NULL.
        _db.p("CREATE TABLE IF NOT EXISTS `DbSkill` (`id` INTEGER, `number` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '296c5d1f744fe4ef3f3dd2c0f7d04a47')");
      }

      @Override
      public void b(e.v.a.b _db) {
        _db.p("DROP TABLE IF EXISTS `DbSkill`");
        // registered callbacks are only null-checked here
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            Objects.requireNonNull(h.get(_i));
          }
        }
      }

      @Override
      public void c(e.v.a.b _db) {
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            Objects.requireNonNull(h.get(_i));
          }
        }
      }

      @Override
      public void d(e.v.a.b _db) {
        SkillsDatabase_Impl.this.a_4 = _db;
        SkillsDatabase_Impl.this.k(_db);
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            Objects.requireNonNull(h.get(_i));
          }
        }
      }

      @Override
      public void f(e.v.a.b _db) {
        e.t.a0.b.a(_db);
      }

      @Override
      public t.b g(e.v.a.b _db) {
        // Must mirror the CREATE statement: 3 columns, `id` with notNull false and primary-key
        // position 1, the other two notNull true and position 0. A mismatch with the table on disk
        // returns a failed result naming both layouts.
        final HashMap<String, e.t.a0.c_2.a> _columnsDbSkill = new HashMap<String, e.t.a0.c_2.a>(3);
        _columnsDbSkill.put("id", new e.t.a0.c_2.a("id", "INTEGER", false, 1, null, 1));
        _columnsDbSkill.put("number", new e.t.a0.c_2.a("number", "TEXT", true, 0, null, 1));
        _columnsDbSkill.put("name", new e.t.a0.c_2.a("name", "TEXT", true, 0, null, 1));
        final HashSet<e.t.a0.c_2.b> _foreignKeysDbSkill = new HashSet<e.t.a0.c_2.b>(0);
        final HashSet<e.t.a0.c_2.d_2> _indicesDbSkill = new HashSet<e.t.a0.c_2.d_2>(0);
        final e.t.a0.c_2 _infoDbSkill = new e.t.a0.c_2("DbSkill", _columnsDbSkill, _foreignKeysDbSkill, _indicesDbSkill);
        final e.t.a0.c_2 _existingDbSkill = e.t.a0.c_2.a(_db, "DbSkill");
        if (! _infoDbSkill.equals(_existingDbSkill)) {
          return new t.b(false, "DbSkill(com.quatetra.core.database.skills.DbSkill).\n"
                  + " Expected:\n" + _infoDbSkill + "\n"
                  + " Found:\n" + _existingDbSkill);
        }
        return new t.b(true, null);
      }

      @Override
      public void e(e.v.a.b _db) {
      }
    }, "296c5d1f744fe4ef3f3dd2c0f7d04a47", "af5e90ec1db12afbfb0ea7cb014306a5");
    final Context context = config.b;
    final String name = config.c;
    // A null context stops creation before the helper factory is called.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final e.v.a.c_2.b _sqliteConfig = new e.v.a.c_2.b(context, name, callback, false);
    final e.v.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public l_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new l_2(this, _shadowTablesMap, _viewTables, "DbSkill");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> g() {
    final HashMap<Class<?>, List<Class<?>>> _typeConverters = new HashMap<Class<?>, List<Class<?>>>();
    _typeConverters.put(SkillDao.class, Collections.emptyList());
    return _typeConverters;
  }

  @Override
  public SkillDao skillsDao() {
    // Double-checked locking on the volatile field: at most one SkillDao_Impl is built, and
    // readers outside the lock see it fully constructed.
    if (skillDao != null) {
      return skillDao;
    } else {
      synchronized(this) {
        if(skillDao == null) {
          skillDao = new SkillDao_Impl(this);
        }
        return skillDao;
      }
    }
  }
}
