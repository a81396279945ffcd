/*
 * Concrete database behind AppDatabase: it builds the SQLite open helper for the timeEntries table
 * and hands out one shared TimeEntryDao. The helper's delegate creates or drops the table and
 * checks its shape after a migration. On each open it stores the connection and starts change
 * tracking before client callbacks run. The invalidation tracker watches the same single table
 * that the DAO reads and writes.
 */
package com.selvario.client.android.app.common.timeEntry;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Created lazily; volatile so that the unlocked read in timeEntryDao sees a fully built instance
   * published by another thread.
   */
  private volatile TimeEntryDao _timeEntryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the hash string given here is also written into room_master_table by
    // createAllTables, and an existing file opens only when the two match.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The from and to column names are backticked because both are SQL keywords; id is
        // assigned by AUTOINCREMENT whenever a row is inserted with a NULL id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `timeEntries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT NOT NULL, `from` INTEGER NOT NULL, `to` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2663a75bae50b04af6fbdc14c30bcef4\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `timeEntries`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the invalidation tracker initialised before client onOpen
        // callbacks, so those callbacks already see a ready database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of timeEntries; in each Column the boolean means NOT NULL and the last
        // number is the position in the primary key, 0 meaning none, so only id is the key.
        final HashMap<String, TableInfo.Column> _columnsTimeEntries = new HashMap<String, TableInfo.Column>(4);
        _columnsTimeEntries.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTimeEntries.put("user", new TableInfo.Column("user", "TEXT", true, 0));
        _columnsTimeEntries.put("from", new TableInfo.Column("from", "INTEGER", true, 0));
        _columnsTimeEntries.put("to", new TableInfo.Column("to", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimeEntries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimeEntries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTimeEntries = new TableInfo("timeEntries", _columnsTimeEntries, _foreignKeysTimeEntries, _indicesTimeEntries);
        final TableInfo _existingTimeEntries = TableInfo.read(_db, "timeEntries");
        // A migrated table whose columns, types, nullability, keys or indices differ from this
        // expected shape makes opening fail, instead of running against a wrong schema.
        if (! _infoTimeEntries.equals(_existingTimeEntries)) {
          throw new IllegalStateException("Migration didn't properly handle timeEntries(com.selvario.client.android.app.common.timeEntry.TimeEntry).\n"
                  + " Expected:\n" + _infoTimeEntries + "\n"
                  + " Found:\n" + _existingTimeEntries);
        }
      }
    }, "2663a75bae50b04af6fbdc14c30bcef4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "timeEntries");
  }

  @Override
  public TimeEntryDao timeEntryDao() {
    // Double-checked locking: the fast path skips synchronization once the DAO exists, and the
    // second null check under the lock stops two threads from each building one.
    if (_timeEntryDao != null) {
      return _timeEntryDao;
    } else {
      synchronized(this) {
        if(_timeEntryDao == null) {
          _timeEntryDao = new TimeEntryDaoImpl(this);
        }
        return _timeEntryDao;
      }
    }
  }
}
