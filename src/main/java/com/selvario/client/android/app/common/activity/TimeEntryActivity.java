/*
 * Ties a TimeEntryTracker to an activity's lifecycle. Pausing saves the current time entry, and
 * resuming sets up a start time for the next one.
 */
package com.selvario.client.android.app.common.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Helper executing actions within the Activity LifecycleEvents.
 *
 */
public final class TimeEntryActivity extends LifecycleHelper {

    private final TimeEntryTracker timeTracker;

    public TimeEntryActivity(AppCompatActivity activity, TimeEntryTracker timeEntryTracker) {
        super(activity);
        this.timeTracker = timeEntryTracker;
    }

    @Override
    public void onPause() {
        // Saves the entry before the superclass pause handling runs.
        timeTracker.flushEntry(getActivity());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Sets a start time only if none is set, before the superclass resume handling runs.
        timeTracker.resetStartTime();
        super.onResume();
    }

}
