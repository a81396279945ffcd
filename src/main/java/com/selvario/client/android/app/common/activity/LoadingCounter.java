package com.selvario.client.android.app.common.activity;

import com.selvario.client.android.app.common.model.FlagHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Keeps a count of currently executing tasks. When the task count goes over 0 and back to zero
 * it will dispatch an event so that every activity controlling a loading indicator
 * can adjust its state
 *
 */
public class LoadingCounter {

    private int count = 0;
    private ArrayList<String> tasks = new ArrayList<>();

    public synchronized void beginTask(String id) {
        tasks.add(id);
        count++;
        // Only the first task of a busy period posts. The event is sticky so subscribers that
        // register later still get the current loading state.
        if (count == 1) {
            EventBus.getDefault().postSticky(new FlagHolder(true));
        }
    }

    public synchronized void endTask(String id) {
        tasks.remove(id);
        count--;
        // Posts the idle state only when the last running task ends.
        if (count == 0) {
            EventBus.getDefault().postSticky(new FlagHolder(false));
        }
    }
}
