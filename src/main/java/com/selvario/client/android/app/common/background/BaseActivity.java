/*
 * Places every screen inside a base layout that holds a content frame and a progress slot, and
 * dispatches EventBus task events for the ids it follows. Ids are added through startTask or
 * addRunningTask, including calls forwarded by the task fragments. A start event for a followed id
 * may put a CommStateFragment into the progress slot, and finish, error or cancel events release
 * the id. Each dispatched event goes first to the registered BackgroundTaskListener objects and
 * then to the overridable hooks, but only while the activity is not finishing.
 */
package com.selvario.client.android.app.common.background;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activity.TaskIds;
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
import org.json.JSONException;

public class BaseActivity extends BackgroundTaskActivity {

    /**
     * Each listener is held at most once, and listeners are called in the order they were added.
     */
    private final List<BackgroundTaskListener> listeners = new ArrayList<BackgroundTaskListener>();
    /**
     * Ids this activity follows; hasRunningTasks in the task fragments also consults this list
     * through the activity.
     */
    private final List<String> runningTaskIds = new ArrayList<String>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // super.setContentView bypasses the overrides below and installs the base layout, whose
        // frame later receives the subclass content; the overrides rely on this having run first.
        super.setContentView(R.layout.activity_background_task);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means layout parameters on the root of the given layout are
        // not applied; the previous content is cleared before the new view is added.
        FrameLayout content = (FrameLayout) this.findViewById(R.id.fragment_commstate_content);
        View layout = getLayoutInflater().inflate(layoutResID, null, false);
        content.removeAllViewsInLayout();
        content.addView(layout);
        super.applyContentInsets();
    }

    @Override
    public void setContentView(View view) {
        FrameLayout content = (FrameLayout) this.findViewById(R.id.fragment_commstate_content);
        content.removeAllViewsInLayout();
        content.addView(view);
        super.applyContentInsets();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout content = (FrameLayout) this.findViewById(R.id.fragment_commstate_content);
        // Unlike the setContentView variants, this appends to the frame without clearing it.
        content.addView(view, params);
        super.applyContentInsets();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout content = (FrameLayout) this.findViewById(R.id.fragment_commstate_content);
        content.removeAllViewsInLayout();
        content.addView(view, params);
        super.applyContentInsets();
    }

    protected final boolean hasRunningTasks() {
        synchronized (this) {
            return runningTaskIds.size() > 0;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskStartEvent(FlaggedItem ev) {
        // Only ids that were already registered are handled. A progress fragment is created when
        // shouldShowProgress() is true and the event is not marked failed.
        synchronized (this) {
            if (!runningTaskIds.contains(ev.getName())) {
                return;
            }
        }
        boolean shouldShowProgress = shouldShowProgress() && !ev.isFailed();
        if (shouldShowProgress) {
            // The fragment is keyed by the task name and given the start event before it is added
            // to the progress slot with fade animations.
            CommStateFragment commstateFragment = new CommStateFragment();
            commstateFragment.setRequestKey(ev.getName());
            commstateFragment.onCommStateEvent(ev);
            onProgressFragmentAttached(commstateFragment);
            //show progress
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            transaction.add(R.id.fragment_commstate_commstate, commstateFragment);
            transaction.commit();
        }
        synchronized (this) {
            if (!runningTaskIds.contains(ev.getName())) {
                runningTaskIds.add(ev.getName());
            }
        }
        if (!isFinishing()) {
            // Listeners are notified before the hooks, and nothing is delivered once the activity
            // is finishing.
            for (BackgroundTaskListener listener : listeners)
                listener.onBackgroundTaskEvent(ev);
            onTasksStarted();
            onTaskStarted(ev.getName());
        }
    }

    /**
     * Declared so that a JSONException thrown by an onTaskFinished override leaves this
     * subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskFinishedOk(ValueItem ev) throws JSONException {
        ItemWrapper evw = new ItemWrapper(ev);
        synchronized (this) {
            //already sent?
            if (!runningTaskIds.contains(ev.getName())) {
                return;
            }
            // A copy is released inside the lock, so another event with the same name returns
            // early above.
            if (!evw.isNotCopy()) {
                runningTaskIds.remove(ev.getName());
            }
        }
        // events that are not copies are skipped while progress is shown
        boolean shouldShowProgress = shouldShowProgress() && !ev.isFailed();
        // If shouldShowProgress() returns false, a non-copy event for "a" is removed and
        // dispatched at once. If it returns true and the event is not failed, "a" stays followed
        // and nothing is delivered until a copy for "a" arrives.
        if (!shouldShowProgress && evw.isNotCopy()) {
            runningTaskIds.remove(ev.getName());
        }
        if (!evw.isNotCopy() || !shouldShowProgress) {
            // Every dispatch removes the id again under the lock, so after delivery the id is gone
            // whichever branch above ran.
            synchronized (this) {
                runningTaskIds.remove(ev.getName());
            }
            if (!isFinishing()) {
                for (BackgroundTaskListener listener : listeners)
                    listener.onBackgroundTaskEvent(ev);
                onTaskEvent(ev.getPayload());
                onTaskFinished(ev.getName(), ev.getPayload());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskFinishedError(ErrorItem ev) throws JSONException {
        ItemWrapper evw = new ItemWrapper(ev);
        synchronized (this) {
            //already sent?
            if (!runningTaskIds.contains(ev.getName())) {
                return;
            }
            // Mirrors the success path. The ErrorItem's failure flag turns progress off for this
            // decision, so a failed non-copy event is dispatched immediately.
            if (!evw.isNotCopy()) {
                runningTaskIds.remove(ev.getName());
            }
        }
        boolean shouldShowProgress = shouldShowProgress() && !ev.isFailed();
        // events that are not copies are skipped while progress is shown
        if (!shouldShowProgress && evw.isNotCopy()) {
            runningTaskIds.remove(ev.getName());
        }
        if (!evw.isNotCopy() || !shouldShowProgress) {
            synchronized (this) {
                runningTaskIds.remove(ev.getName());
            }
            if (!isFinishing()) {
                for (BackgroundTaskListener listener : listeners)
                    listener.onBackgroundTaskEvent(ev);
                //send error!
                onTaskError(ev.getCause(), ev.getDetail());
                // onTaskError runs before onTaskFailed, which also receives the task name.
                onTaskFailed(ev.getName(), ev.getCause(), ev.getDetail());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskCancelled(SimpleItem ev) {
        synchronized (this) {
            if (!runningTaskIds.contains(ev.getName()))
                return;
        }
        // Cancel events skip the copy and progress checks; the lookup and the removal take
        // separate locks.
        synchronized (this) {
            runningTaskIds.remove(ev.getName());
        }
        if (!isFinishing()) {
            for (BackgroundTaskListener listener : listeners)
                listener.onBackgroundTaskEvent(ev);
            onTasksCancelled();
            onTaskCancelled(ev.getName());
        }
    }

    public final void startTask(BackgroundTask<?, ?> task) {
        // Only records the id so that its events are accepted; the task is not run here.
        addRunningTask(task.getTaskId());
    }

    public final void addRunningTask(String taskId) {
        synchronized (this) {
            if (!runningTaskIds.contains(taskId)) {
                runningTaskIds.add(taskId);
            }
        }
    }

    /**
     * Defaults to true. Overriding it with false stops the progress fragment and lets end events
     * that are not copies dispatch at once, both here and in task fragments hosted by this
     * activity.
     */
    protected boolean shouldShowProgress() {
        return true;
    }

    /**
     * Called for every dispatched start event, before onTaskStarted.
     */
    protected void onTasksStarted() {
    }

    /**
     * Called each time a task is started, even if other tasks are already running.
     *
     * @param taskId The id of the started task.
     */
    protected void onTaskStarted(String taskId) {
    }

    /**
     * Called with the progress fragment before it is added.
     *
     * @param commStateFragment The progress fragment.
     */
    protected final void onProgressFragmentAttached(CommStateFragment commStateFragment) {
    }

    /**
     * Receives the payload of a dispatched finish event, before onTaskFinished.
     */
    protected void onTaskEvent(Object taskEventResult) {
    }

    /**
     * May throw JSONException, which propagates out of onBackgroundTaskFinishedOk.
     */
    protected void onTaskFinished(String requestKey, Object taskEventResult) throws JSONException {
    }

    /**
     * May throw JSONException, which propagates out of onBackgroundTaskFinishedError.
     */
    protected void onTaskFailed(String requestKey, Throwable error, String detail) throws JSONException {
    }

    /**
     * Called with the cause and the detail, before onTaskFailed.
     */
    protected void onTaskError(Throwable error, String detaiL) {
    }

    /**
     * Called for every dispatched cancel event, before onTaskCancelled.
     */
    protected void onTasksCancelled() {
    }

    /**
     * Called when a task is cancelled.
     *
     * @param requestKey The id of the cancelled task.
     */
    protected void onTaskCancelled(String requestKey) {
    }

    /**
     * Add a listener that will get notified of task events.
     *
     * @param listener The listener to add.
     */
    public final void addListener(BackgroundTaskListener listener) {
        synchronized (this) {
            // Duplicates are ignored, so a listener is notified once per event.
            if (!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    /**
     * Remove a listener
     *
     * @param listener The listener to remove.
     */
    public final void removeListener(BackgroundTaskListener listener) {
        synchronized (this) {
            // Removing a listener that was never added changes nothing.
            if (listeners.contains(listener))
                listeners.remove(listener);
        }
    }

    /**
     * Id creation is delegated to TaskIds, and hasTaskPrefix below checks ids against a prefix
     * through the same class.
     */
    protected final String newTaskId(String prefix) {
        return TaskIds.newTaskId(prefix);
    }

    protected final boolean hasTaskPrefix(String taskId, String prefix) {
        return TaskIds.isTaskIdOf(taskId, prefix);
    }
}
