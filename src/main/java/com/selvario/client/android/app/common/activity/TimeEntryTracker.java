/*
 * Records intervals of use per logged-in user and stores them through a TimeEntryDao. startTime
 * marks the start of the open interval and lastTime the moment of the last save; zero in either
 * one means not set. saveEntry closes the interval and chains the next one from its end.
 * resetStartTime fills in a missing start, so it must run before a save can record anything.
 * Reads, inserts and deletes are all keyed by the user name from SelvarioApplication.
 */
package com.selvario.client.android.app.common.activity;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.timeEntry.TimeEntry;
import com.selvario.client.android.app.common.timeEntry.TimeEntryDao;
import com.selvario.client.android.app.common.util.StringUtils;

import java.util.Calendar;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TimeEntryTracker {

    private final TimeEntryDao entryDao;
    private long startTime;
    private long lastTime;

    public TimeEntryTracker(TimeEntryDao timeEntryDao) {
        this.entryDao = timeEntryDao;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {this.startTime = startTime;}

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {this.lastTime = lastTime;}

    /**
     * Closes the open interval at the current time. For example, with startTime 1000 and a save at
     * 5000, it inserts the entry (user, 1000, 5000) and moves startTime to 5000, so the next save
     * continues from there.
     */
    public void saveEntry(Context cntx) {
        Calendar actualTime = Calendar.getInstance();
        // lastTime is updated even when nothing is inserted, so a later resetStartTime can fall
        // back to it.
        setLastTime(actualTime.getTimeInMillis());
        long endTime = getLastTime();
        long startTime = getStartTime();
        final String user = SelvarioApplication.get(cntx).getLoginUser();

        // Nothing is stored while startTime is still 0 or no user is logged in. In that case
        // startTime stays unchanged.
        if (startTime > 0 && !StringUtils.isEmpty(user) ) {
            entryDao.insert(new TimeEntry(user, startTime, endTime));
            setStartTime(endTime);
        }
    }

    public List<TimeEntry> getEntries(Context cntx) {
        final String user = SelvarioApplication.get(cntx).getLoginUser();
        // Without a login user this returns an empty list instead of querying the DAO.
        if (user != null) {
            return entryDao.getEntriesForUser(user);
        } else {
            return CollectionsKt.emptyList();
        }
    }

    public void clearEntries(Context cntx) {
        final String user = SelvarioApplication.get(cntx).getLoginUser();
        entryDao.deleteForUser(user);
    }

    /**
     * If the start time is not set, initialize it with the last time or, failing that, the current time.
     */
    public void resetStartTime() {
        long startTime = getStartTime();
        // A non-zero start time is left as it is. Otherwise the last save time is used, or the
        // current time when that is 0 as well.
        if (startTime == 0) { // entry not stored. Initialize time with current time
            long lastTime = getLastTime();
            if (lastTime == 0) { // also not set.
                Calendar actualTime = Calendar.getInstance();
                lastTime = actualTime.getTimeInMillis();
            }
            startTime = lastTime;
        }
        setStartTime(startTime);
    }

    /**
     * Saves the current entry.
     */
    public void flushEntry(Context cntx) {
        saveEntry(cntx);
    }

}
