/*
 * Follows background task ids for a list fragment and turns matching EventBus task events into
 * subclass hooks. It uses the same rules as the plain task fragment, but without the deprecated
 * hooks or a hasRunningTasks query. Ids come in through addTask or addRunningTask, which also pass
 * them to a BaseActivity host, and accepted finish, error or cancel events release them. Handlers
 * run on the main thread between onCreate and onDestroy, drop unknown ids, and call hooks only
 * while the fragment is added and not being removed.
 */
package com.selvario.client.android.app.common.background;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;

import com.selvario.client.android.app.common.model.task.ErrorItem;
import com.selvario.client.android.app.common.model.task.FlaggedItem;
import com.selvario.client.android.app.common.model.task.ItemWrapper;
import com.selvario.client.android.app.common.model.task.SimpleItem;
import com.selvario.client.android.app.common.model.task.ValueItem;
import com.selvario.client.android.app.common.task.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment to be used to process background tasks. The task ids it follows are also registered
 * with its activity when that is a {@link BaseActivity}.
 */
public class BackgroundTaskListFragment extends ListFragment {

    /**
     * Followed ids, each stored once; the handlers below return early for any name not listed.
     */
    private List<String> runningTaskIds = new ArrayList<>();

    public synchronized void addTask(BackgroundTask task) {
        addRunningTask(task.getTaskId());
    }

    /**
     * A repeated id is not added again. The host is told only when it is a BaseActivity that is
     * not finishing, so an id added before attach stays local.
     */
    public synchronized void addRunningTask(String taskId) {
        if (!runningTaskIds.contains(taskId)) {
            runningTaskIds.add(taskId);
        }
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing() && activity instanceof BaseActivity) {
            ((BaseActivity) activity).addRunningTask(taskId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribers get events on the main thread from here until onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * False whenever there is no BaseActivity host, which makes end events that are not copies
     * dispatch immediately.
     */
    private boolean isProgressEnabled() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            return ((BaseActivity) activity).shouldShowProgress();
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskStart(FlaggedItem ev) {
        // A start event only reads the list, so a matching id stays followed afterwards.
        synchronized (this) {
            if (!runningTaskIds.contains(ev.getName())) {
                return;
            }
        }
        if (!isRemoving() && isAdded()) {
            onTaskStarted(ev.getName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskFinishedOk(ValueItem ev) {
        ItemWrapper evw = new ItemWrapper(ev);
        synchronized (this) {
            //already sent?
            if (!runningTaskIds.contains(ev.getName())) {
                return;
            }
            // A copy releases the id inside the lock, so repeats of the same name are dropped by
            // the check above.
            if (!evw.isNotCopy()) {
                runningTaskIds.remove(ev.getName());
            }
        }
        // events that are not copies are skipped while progress is shown
        boolean shouldShowProgress = isProgressEnabled() && !ev.isFailed();
        // A copy is always released and dispatched. A non-copy is released and dispatched when
        // progress is off or the event failed. A non-copy that succeeds while progress is on keeps
        // its id and calls nothing. For example, with a host BaseActivity using the default
        // shouldShowProgress, a successful non-copy event "load" leaves "load" followed, and
        // onTaskFinished waits for a copy.
        if (!shouldShowProgress && evw.isNotCopy()) {
            runningTaskIds.remove(ev.getName());
        }
        if (!evw.isNotCopy() || !shouldShowProgress) {
            // A detached or departing fragment drops the result, although the id has already been
            // released.
            if (!isRemoving() && isAdded()) {
                onTaskFinished(ev.getName(), ev.getPayload());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskFinishedError(ErrorItem ev) {
        ItemWrapper evw = new ItemWrapper(ev);
        synchronized (this) {
            //already sent?
            if (!runningTaskIds.contains(ev.getName())) {
                return;
            }
            // Same copy and progress rules as for success; a failed ErrorItem counts as progress
            // off, so a non-copy one is dispatched straight away.
            if (!evw.isNotCopy()) {
                runningTaskIds.remove(ev.getName());
            }
        }
        boolean shouldShowProgress = isProgressEnabled() && !ev.isFailed();
        // events that are not copies are skipped while progress is shown
        if (!shouldShowProgress && evw.isNotCopy()) {
            runningTaskIds.remove(ev.getName());
        }
        if (!evw.isNotCopy() || !shouldShowProgress) {
            if (!isRemoving() && isAdded()) {
                // The hook gets the task name together with the cause and the detail.
                onTaskFailed(ev.getName(), ev.getCause(), ev.getDetail());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskCancelled(SimpleItem ev) {
        synchronized (this) {
            // Cancellation releases a followed id at once with no copy check; unknown names are
            // ignored.
            if (runningTaskIds.contains(ev.getName())) {
                runningTaskIds.remove(ev.getName());
            } else {
                return;
            }
        }
        if (!isRemoving() && isAdded()) {
            onTaskCancelled(ev.getName());
        }
    }

    /**
     * The hooks do nothing by default; each runs on the main thread, and only for followed ids.
     */
    protected void onTaskStarted(String taskId) {
    }

    protected void onTaskFinished(String requestKey, Object taskEventResult) {
    }

    protected void onTaskFailed(String requestKey, Throwable error, String detaiL) {
    }

    protected void onTaskCancelled(String requestKey) {
    }

}
