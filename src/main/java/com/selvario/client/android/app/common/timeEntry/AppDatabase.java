/*
 * Room database exposing one data-access object for stored time entries.
 */
package com.selvario.client.android.app.common.timeEntry;

import android.arch.persistence.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract TimeEntryDao timeEntryDao();
}
