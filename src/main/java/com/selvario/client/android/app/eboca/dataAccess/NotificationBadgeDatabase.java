/*
 * Room database type exposing the badge DAO; NotificationBadgeDatabase_Impl supplies the concrete
 * version.
 */
package com.selvario.client.android.app.eboca.dataAccess;

import android.arch.persistence.room.RoomDatabase;

public abstract class NotificationBadgeDatabase extends RoomDatabase {
    public abstract NotificationBadgeDao getNotificationBadgeDao();
}
