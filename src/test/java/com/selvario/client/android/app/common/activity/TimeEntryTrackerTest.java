/*
 * Tests TimeEntryTracker against a Room database built on the test application: entries are saved
 * only for a logged-in user and are read and cleared per user, and each saved entry moves the
 * tracker's start to where that entry ended.
 */
package com.selvario.client.android.app.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.arch.persistence.room.Room;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.timeEntry.AppDatabase;
import com.selvario.client.android.app.common.timeEntry.TimeEntry;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Time spent on the tracked screens, kept per user in the app's Room database. */
@RunWith(RobolectricTestRunner.class)
public class TimeEntryTrackerTest {

    @Test
    public void entriesAreStoredPerUserAndCleared() {
        SelvarioApplication app = (SelvarioApplication) RuntimeEnvironment.getApplication();
        // Main-thread queries are allowed so that DAO calls run synchronously on the test thread.
        AppDatabase db = Room.databaseBuilder(app, AppDatabase.class, "time-entries").allowMainThreadQueries().build();
        TimeEntryTracker tracker = new TimeEntryTracker(db.timeEntryDao());

        tracker.setStartTime(1000L);
        tracker.saveEntry(app);
        // With no saved login, saveEntry stores nothing.
        assertTrue("no entry without a logged-in user", tracker.getEntries(app).isEmpty());

        app.saveLogin("ana", "secret");
        tracker.setStartTime(1000L);
        tracker.saveEntry(app);
        List<TimeEntry> entries = tracker.getEntries(app);
        assertEquals(1, entries.size());
        assertEquals("ana", entries.get(0).getUser());
        assertEquals(1000L, entries.get(0).getFromTime());
        // Worked example: a start of 1000 gives an entry that runs from 1000 to getLastTime().
        assertEquals(tracker.getLastTime(), entries.get(0).getToTime());
        assertEquals("the next entry starts where this one ended", tracker.getLastTime(), tracker.getStartTime());

        app.saveLogin("bea", "secret");
        // Entries are read per user, so another login sees none of the first user's entries.
        assertTrue(tracker.getEntries(app).isEmpty());
        app.saveLogin("ana", "secret");
        tracker.clearEntries(app);
        assertTrue(tracker.getEntries(app).isEmpty());
    }
}
