/*
 * Concrete badge database that tells Room how to create, drop and validate the notificationBadge
 * table at schema version 2 and which table to watch for changes. It also lazily builds a single
 * DAO. createOpenHelper wires a RoomOpenHelper delegate into the SQLite open helper from the
 * configuration. onOpen stores the opened database and starts invalidation tracking before the
 * registered callbacks run.
 */
package com.selvario.client.android.app.eboca.dataAccess;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class NotificationBadgeDatabase_Impl extends NotificationBadgeDatabase {
    /**
     * Volatile, so the double-checked lazy creation below publishes a fully built DAO to other
     * threads.
     */
    private volatile NotificationBadgeDao _dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 2 is the schema version. The identity hash given at the end must equal the one
        // written into room_master_table, and RoomOpenHelper compares them when the file is
        // opened.
        final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL and id autoincrements, which lets the DAO insert an id
                // of 0 as NULL and get a fresh key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notificationBadge` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `imageid` TEXT NOT NULL, `user` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c2cc6aed8f58dd96c875bbba25faab8f\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the badge table; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `notificationBadge`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored before the invalidation tracker is initialised and before the callbacks
                // run, so both see the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Describes the expected table: seven columns, all not null, with id at
                // primary-key position 1 and the others at 0, meaning they are not part of the
                // key. There are no foreign keys or indices. This is compared with the table
                // actually on disk after a migration.
                final HashMap<String, TableInfo.Column> _columnsNotificationBadge = new HashMap<>(7);
                _columnsNotificationBadge.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsNotificationBadge.put("uri", new TableInfo.Column("uri", "TEXT", true, 0));
                _columnsNotificationBadge.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                _columnsNotificationBadge.put("description", new TableInfo.Column("description", "TEXT", true, 0));
                _columnsNotificationBadge.put("imageid", new TableInfo.Column("imageid", "TEXT", true, 0));
                _columnsNotificationBadge.put("user", new TableInfo.Column("user", "TEXT", true, 0));
                _columnsNotificationBadge.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationBadge = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesNotificationBadge = new HashSet<>(0);
                final TableInfo _infoNotificationBadge = new TableInfo("notificationBadge", _columnsNotificationBadge, _foreignKeysNotificationBadge, _indicesNotificationBadge);
                final TableInfo _existingNotificationBadge = TableInfo.read(_db, "notificationBadge");
                // Any difference, such as an extra column or a nullable one, throws
                // IllegalStateException listing the expected and found layouts, so a bad migration
                // fails on open instead of later on a query.
                if (!_infoNotificationBadge.equals(_existingNotificationBadge)) {
                    throw new IllegalStateException("Migration didn't properly handle notificationBadge(com.selvario.client.android.app.eboca.dataAccess.NotificationBadge).\n"
                            + " Expected:\n" + _infoNotificationBadge + "\n"
                            + " Found:\n" + _existingNotificationBadge);
                }
            }
        }, "c2cc6aed8f58dd96c875bbba25faab8f");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(openHelper)
                .build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only notificationBadge is tracked, so observers hear about writes to that one table.
        return new InvalidationTracker(this, "notificationBadge");
    }

    @Override
    public NotificationBadgeDao getNotificationBadgeDao() {
        // Fast path without locking once the DAO is built. The second null check inside
        // synchronized stops two threads from each creating a DAO, so every caller gets the same
        // instance.
        if (_dao != null) {
            return _dao;
        } else {
            synchronized (this) {
                if (_dao == null) {
                    _dao = new NotificationBadgeDaoImpl(this);
                }
                return _dao;
            }
        }
    }

}
