package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.model2.TaskItem;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;

import java.util.List;

import retrofit2.Call;

/**
 * This task retrieves the status of a Case to be able to get the current state
 */
public class TaskStatusLoader extends ProgressReporter {

    public TaskStatusLoader(BackgroundTask parent) {
        super(parent);
    }

    public TaskStatusLoader(BackgroundTask parent, int offs, int share) {
        super(parent, offs, share);
    }

    public TaskStatusLoader(ProgressReporter parent) {
        super(parent);
    }

    public TaskStatusLoader(ProgressReporter parent, int offs, int share) {
        super(parent, offs, share);
    }

    /**
     * Get the status of all the tasks in a case execution
     * @return a List with the tasks
     */
    public List<TaskStatus> getTaskStatuses(final String executionId, final String caseId) throws Exception {
        final SelvarioApplication app = SelvarioApplication.get(getContext());
        return new RetrofitCallTask<List<TaskStatus>>(getTask()) {
            @Override
            public Call createCall() {
                return app.getClients().getExecClient().getTaskExecutionStatus(executionId, caseId);
            }
        }.execute();
    }

    /**
     * Get the status of all the tasks in a case execution
     * @return a List with the tasks
     */
    public List<TaskStatus> getTaskStatusesForCase(WorkflowItem i) throws Exception {
        // The item's title is used as the execution id and its subtitle as the case id.
        return getTaskStatuses(i.getTitle(), i.getSubtitle());
    }

    /**
     * Get the status of a task identified by its id
     * @return the task status
     * @throws Exception
     */
    public String getTaskStatusForTask(final TaskItem ti, String taskId) throws Exception {
        final SelvarioApplication app = SelvarioApplication.get(getContext());
        List<TaskStatus> statuses =  new RetrofitCallTask<List<TaskStatus>>(getTask()) {
            @Override
            public Call createCall() {
                // The TaskItem follows the same mapping: title as execution id, subtitle as case
                // id.
                return app.getClients().getExecClient().getTaskExecutionStatus(ti.getTitle(), ti.getSubtitle());
            }
        }.execute();
        // The first status whose taskId matches wins. The taskId passed in must not be null.
        for (TaskStatus st : statuses) {
            if (taskId.equals(st.taskId)) {
                return st.status;
            }
        }
        // A task with no status entry in the execution is reported as "waiting".
        return "waiting";
    }


}
