/*
 * Room-backed implementation of TimeEntryDao over the timeEntries table. The constructor prepares
 * reusable statements tied to the database. insert and deleteForUser each run inside their own
 * transaction, while getEntriesForUser runs a one-off query and maps every cursor row to a new
 * TimeEntry. Statements and cursors are released in finally blocks, so a failure does not leak
 * them.
 */
package com.selvario.client.android.app.common.timeEntry;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class TimeEntryDaoImpl implements TimeEntryDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Shared compiled statement; each acquire must be paired with a release so that later calls can
   * reuse it.
   */
  private final SharedSQLiteStatement deleteByUserStatement;

  public TimeEntryDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<TimeEntry>(database) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, letting AUTOINCREMENT pick a new id; any other id
        // replaces the existing row with that id through OR REPLACE.
        return "INSERT OR REPLACE INTO `timeEntries`(`id`,`user`,`from`,`to`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimeEntry value) {
        stmt.bindLong(1, value.getId());
        if (value.getUser() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser());
        }
        stmt.bindLong(3, value.getFromTime());
        stmt.bindLong(4, value.getToTime());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<TimeEntry>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `timeEntries` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimeEntry value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<TimeEntry>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `timeEntries` SET `id` = ?,`user` = ?,`from` = ?,`to` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimeEntry value) {
        stmt.bindLong(1, value.getId());
        if (value.getUser() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser());
        }
        stmt.bindLong(3, value.getFromTime());
        stmt.bindLong(4, value.getToTime());
        stmt.bindLong(5, value.getId());
      }
    };
    this.deleteByUserStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "delete from timeEntries where user = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(TimeEntry entry) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back, leaving the table unchanged.
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(entry);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteForUser(String user) {
    // The statement is acquired before the transaction and released only after it ends, in
    // finally, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = this.deleteByUserStatement.acquire();
    this.database.beginTransaction();
    try {
      // Binding null makes `user = ?` match no rows, since SQL equality with NULL is never true.
      if (user == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, user);
      }
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteByUserStatement.release(_stmt);
    }
  }

  @Override
  public List<TimeEntry> getEntriesForUser(String user) {
    final String _sql = "select * from timeEntries where user = ?";
    // Pooled query object with one argument slot; it is released in finally together with the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (user == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, user);
    }
    final Cursor _cursor = this.database.query(_statement);
    try {
      // Column indices are looked up once by name before the loop; a missing column throws instead
      // of reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("user");
      final int _cursorIndexOfFromTime = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfToTime = _cursor.getColumnIndexOrThrow("to");
      // The initial capacity is the row count; an empty result yields an empty list, never null.
      final List<TimeEntry> _result = new ArrayList<TimeEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TimeEntry _item;
        // Each row starts from the all-default entry, and its four columns are then copied in
        // through the setters.
        _item = new TimeEntry();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setUser(_cursor.getString(_cursorIndexOfUser));
        _item.setFromTime(_cursor.getLong(_cursorIndexOfFromTime));
        _item.setToTime(_cursor.getLong(_cursorIndexOfToTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
