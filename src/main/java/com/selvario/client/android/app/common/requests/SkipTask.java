package com.selvario.client.android.app.common.requests;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.model2.TaskItem;
import com.selvario.client.android.app.common.services.TaskStateHandler;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.remote.calls.SetCasePropertyTask;

import es.bellalia.citius.hmb.model.BooleanType;

/**
 * Marks a task item as skipped: sets the case property "skip" to true, then updates the local task
 * state.
 */
public class SkipTask extends BackgroundTask<Object, Boolean> {

    private TaskItem item;

    public SkipTask(Context context, String taskId, TaskItem item) {
        super(context, taskId);
        this.item = item;
    }

    @Override
    protected Boolean runInBackground(Object... params) throws Exception {
        SetCasePropertyTask casePropertyTask = new SetCasePropertyTask(this, 0, 100);
        BooleanType data = new BooleanType();
        data.setBooleanValue(true);
        Boolean done = casePropertyTask.setLocalCaseProperty(item, "skip", data);

        boolean result = done != null && done;

        // mark as skipped
        TaskStateHandler taskStateHandler = SelvarioApplication.get(getContext()).getModule(TaskStateHandler.class);
        // The state change runs even when the write failed and is skipped without a handler; the
        // result reflects only the write.
        if (taskStateHandler != null) {
            taskStateHandler.changeState(true, item.getTask(), item, null);
        }

        return result;
    }

}
