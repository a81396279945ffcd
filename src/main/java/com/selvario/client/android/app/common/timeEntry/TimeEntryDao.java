/*
 * Data-access contract for time entries: insert one entry, and delete or list every entry of a
 * given user.
 */
package com.selvario.client.android.app.common.timeEntry;

import java.util.List;

public interface TimeEntryDao {

    public abstract void insert(TimeEntry entry);

    public abstract void deleteForUser(String user);

    public abstract List<TimeEntry> getEntriesForUser(String user);
}
