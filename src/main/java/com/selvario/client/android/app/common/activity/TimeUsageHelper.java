/*
 * On each resume of the activity, hands any time entries held by the tracker to a background
 * PostTimeUsageTask and then clears them. The entries are cleared once the task is started, not
 * when it finishes. The base class then marks the helper active and resumes its children.
 */
package com.selvario.client.android.app.common.activity;

import com.selvario.client.android.app.common.requests.PostTimeUsageTask;
import com.selvario.client.android.app.common.timeEntry.TimeEntry;

import java.util.List;

public final class TimeUsageHelper extends LifecycleHelper {

    private final TimeEntryTracker timeEntryHelper;

    public TimeUsageHelper(android.support.v7.app.AppCompatActivity activity, TimeEntryTracker timeEntryEventHelper) {
        super(activity);

        this.timeEntryHelper = timeEntryEventHelper;

    }

    @Override
    public void onResume() {
        List<TimeEntry> entries = timeEntryHelper.getEntries(getActivity());

        if (!entries.isEmpty()) {
            new PostTimeUsageTask(getActivity(), TaskIds.newTaskId("postTimeUsage"), entries).execute();

            timeEntryHelper.clearEntries(getActivity());
        }

        super.onResume();
    }
}
