/*
 * Stores a Sort value under a given result key on a task item's case, then asks for the task's
 * status to decide success. Only a status equal to "finished" counts as success. Any other status,
 * or a failed property write, yields false. The task sets a minimum duration of 1000 at
 * construction and is neither persistent nor foreground.
 */
package com.selvario.client.android.app.common.requests;

import android.content.Context;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.model.task.ErrorItem;
import com.selvario.client.android.app.common.model2.TaskItem;
import com.selvario.client.android.app.common.task.TwoStageTask;
import com.selvario.client.android.app.common.remote.calls.SetCasePropertyTask;
import com.selvario.client.android.app.common.remote.calls.TaskStatusLoader;

import es.bellalia.citius.hmb.model.Sort;

public class SendResultTask extends TwoStageTask<Void, Boolean> {

    private TaskItem item;
    private String resultKey;
    private Sort sort;
    /**
     * When non-null, replaces the localized title returned by getTitle.
     */
    private String overrideTitle = null;
    /**
     * When non-null, transformError uses this text as the detail instead of the localized
     * send-result error.
     */
    private String errorMessage = null;

    public SendResultTask(Context context, String taskId, TaskItem item, String resultKey, Sort opt) {
        super(context, taskId);
        this.item = item;
        this.resultKey = resultKey;
        this.sort = opt;
        setMinDuration(1000);
    }


    @Override
    public String getTitle() {
        if (overrideTitle != null) {
            return overrideTitle;
        } else {
            return getContext().getString(R.string.task_send_result_text);
        }
    }


    @Override
    protected ErrorItem transformError(ErrorItem dis) {
        if (this.errorMessage != null) {
            dis.setDetail(this.errorMessage);
        } else {
            dis.setDetail(getContext().getString(R.string.task_send_result_error));
        }
        return dis;
    }

    @Override
    protected Boolean runInBackground(Void... params) throws Exception {

        return waitForResult();

    }


    /**
     * Trace: if the write returns true and the status is "running", the failure notifier is set
     * and false is returned. If the write returns null or false, no notifier is set here and false
     * is returned.
     */
    protected Boolean waitForResult(Object... params) throws Exception {
        SetCasePropertyTask casePropertyTask = new SetCasePropertyTask(this, 0, 90);
        Boolean done = casePropertyTask.setLocalCaseProperty(item, resultKey, sort);

        if (done != null && done) {

            // check if is finished or not ...

            boolean isFinished=false;
            TaskStatusLoader taskLoader = new TaskStatusLoader(this);
            // Passes the item and its name to the status lookup; a null status simply fails the
            // "finished" check.
            String status = taskLoader.getTaskStatusForTask(item, item.getName());

            isFinished = "finished".equals(status);

            if(isFinished){
                setStatus(getSuccessNotifier());
            }
            else {
                setStatus(getFailureNotifier());
            }

            done = isFinished;

        }

        // Normalizes a null result to false, so callers always get TRUE or FALSE.
        return done != null && done;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public boolean isForeground() {
        return false;
    }

}
