/*
 * Implements the badge operations over a Room database with SQL against the notificationBadge
 * table. The constructor prepares each statement once. insert and deleteByUserAndUri wrap their
 * work in a transaction, while the two queries read a cursor outside one and turn each row into a
 * NotificationBadge. Pooled statements and queries are acquired per call and handed back in
 * finally blocks, so every exit path returns them. Instances share the RoomDatabase passed in, and
 * NotificationBadgeDatabase_Impl keeps one per database.
 */
package com.selvario.client.android.app.eboca.dataAccess;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class NotificationBadgeDaoImpl implements NotificationBadgeDao {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<NotificationBadge> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<NotificationBadge> deleteAdapter;
    private final EntityDeletionOrUpdateAdapter<NotificationBadge> updateAdapter;
    private final SharedSQLiteStatement deleteByUserStatement;
    private final SharedSQLiteStatement deleteByUserAndTimestampStatement;
    private final SharedSQLiteStatement deleteByUserAndUriStatement;

    public NotificationBadgeDaoImpl(RoomDatabase database) {
        this.database = database;
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next autoincrement key,
        // and any other id is written as given. OR REPLACE then overwrites an existing row with
        // that key instead of failing. The bind order must match the column list: id, uri, name,
        // description, imageid, user, timestamp.
        this.insertAdapter = new EntityInsertionAdapter<NotificationBadge>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `notificationBadge`(`id`,`uri`,`name`,`description`,`imageid`,`user`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationBadge value) {
                // A badge never given an id, such as a newly constructed one, binds 0 here, which
                // the nullif above maps to a new key.
                stmt.bindLong(1, value.getId());
                // Null fields bind SQL NULL. Every column of the table is declared NOT NULL with
                // no default, so such a row aborts the statement rather than being stored.
                if (value.getUri() == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, value.getUri());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                }
                else {
                    stmt.bindString(4, value.getDescription());
                }
                if (value.getImageId() == null) {
                    stmt.bindNull(5);
                }
                else {
                    stmt.bindString(5, value.getImageId());
                }
                if (value.getUser() == null) {
                    stmt.bindNull(6);
                }
                else {
                    stmt.bindString(6, value.getUser());
                }
                stmt.bindLong(7, value.getTimestamp());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<NotificationBadge>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `notificationBadge` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationBadge value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<NotificationBadge>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `notificationBadge` SET `id` = ?,`uri` = ?,`name` = ?,`description` = ?,`imageid` = ?,`user` = ?,`timestamp` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationBadge value) {
                stmt.bindLong(1, value.getId());
                if (value.getUri() == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, value.getUri());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                }
                else {
                    stmt.bindString(4, value.getDescription());
                }
                if (value.getImageId() == null) {
                    stmt.bindNull(5);
                }
                else {
                    stmt.bindString(5, value.getImageId());
                }
                if (value.getUser() == null) {
                    stmt.bindNull(6);
                }
                else {
                    stmt.bindString(6, value.getUser());
                }
                stmt.bindLong(7, value.getTimestamp());
                stmt.bindLong(8, value.getId());
            }
        };
        this.deleteByUserStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from notificationBadge where user = ?";
            }
        };
        this.deleteByUserAndTimestampStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from notificationBadge where user = ? and timestamp = ?";
            }
        };
        // acquire returns the cached compiled statement when it is free, and release marks it free
        // again, so each acquire needs a matching release.
        this.deleteByUserAndUriStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from notificationBadge where user = ? and uri = ?";
            }
        };
    }

    @Override
    public void insert(NotificationBadge notificationBadge) {
        // endTransaction commits only if setTransactionSuccessful was reached, so an exception
        // from the insert rolls it back and still propagates. The key SQLite assigns is not
        // written back to the argument, whose id stays as it was.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(notificationBadge);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByUserAndUri(String user, String uri) {
        // The statement is acquired before the try and released last in finally, after
        // endTransaction, so it goes back even when binding or execution throws.
        final SupportSQLiteStatement _stmt = this.deleteByUserAndUriStatement.acquire();
        this.database.beginTransaction();
        try {
            // SQL NULL never compares equal with =, so a null user or uri deletes nothing rather
            // than matching rows with missing values.
            if (user == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, user);
            }
            if (uri == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, uri);
            }

            // Deletes every row for that user and uri, which may be several because neither column
            // is unique. No matching row is not an error.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByUserAndUriStatement.release(_stmt);
        }

    }

    @Override
    public List<NotificationBadge> getLatestByUser(String user) {
        // The inner query finds the user's largest timestamp, and the outer one returns all of
        // that user's rows sharing it, so ties yield several badges. With timestamps 100, 250 and
        // 250, the result holds the two rows at 250. A user with no rows makes the inner query
        // yield NULL, which matches nothing and gives an empty list.
        final String _sql = "select * from notificationBadge where user = ? and timestamp = (select timestamp from  notificationBadge where user = ? order by timestamp desc limit 1)";
        // There are two placeholders, both bound to the same user, because the value appears in
        // both the outer and the inner query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (user == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, user);
        }
        _argIndex = 2;
        if (user == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, user);
        }
        // Read without a transaction. The cursor and the pooled query are both returned in
        // finally, even if mapping throws.
        final Cursor _cursor = this.database.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is missing from the result.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("imageid");
            final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("user");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            // Presized from the row count, so the list has exactly one entry per row and is empty,
            // never null, when nothing matches.
            final List<NotificationBadge> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotificationBadge _item;
                final String _tmpUri;
                _tmpUri = _cursor.getString(_cursorIndexOfUri);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpImageId;
                _tmpImageId = _cursor.getString(_cursorIndexOfImageId);
                final String _tmpUser;
                _tmpUser = _cursor.getString(_cursorIndexOfUser);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                // The constructor takes no id, so the row key is set right after. Without setId
                // the badge would keep id 0, and passing it to insert would add a new row instead
                // of replacing this one.
                _item = new NotificationBadge(_tmpUri, _tmpName, _tmpDescription, _tmpImageId, _tmpUser, _tmpTimestamp);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NotificationBadge> getByUserAndUri(String user, String uri) {
        // Uses the same mapping as getLatestByUser. It returns all rows for the exact user and uri
        // pair in whatever order SQLite gives them, and a null argument matches no rows.
        final String _sql = "select * from notificationBadge where user = ? and uri = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (user == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, user);
        }
        _argIndex = 2;
        if (uri == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uri);
        }
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("imageid");
            final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("user");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final List<NotificationBadge> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotificationBadge _item;
                final String _tmpUri;
                _tmpUri = _cursor.getString(_cursorIndexOfUri);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpImageId;
                _tmpImageId = _cursor.getString(_cursorIndexOfImageId);
                final String _tmpUser;
                _tmpUser = _cursor.getString(_cursorIndexOfUser);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item = new NotificationBadge(_tmpUri, _tmpName, _tmpDescription, _tmpImageId, _tmpUser, _tmpTimestamp);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

}
