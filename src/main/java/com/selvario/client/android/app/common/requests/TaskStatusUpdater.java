/*
 * Refreshes a CaseTaskItem in place. It loads the task statuses for the item's case, identified by
 * workflow URI, execution id and case id, stores them on the item, and sets the item's position to
 * the progress TaskUtils computes from them. The method returns the same item instance given to
 * the constructor.
 */
package com.selvario.client.android.app.common.requests;

import android.content.Context;

import com.selvario.client.android.app.common.model2.CaseTaskItem;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.remote.calls.TaskStatusLoader;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.util.TaskUtils;

import org.jetbrains.annotations.NotNull;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;

import java.util.List;

public final class TaskStatusUpdater extends BackgroundTask<String, CaseTaskItem> {
    private CaseTaskItem item;

    public TaskStatusUpdater(@NotNull Context context, @NotNull String taskId, @NotNull CaseTaskItem item) {
        super(context, taskId);

        this.item = item;
    }

    @Override
    protected CaseTaskItem runInBackground(@NotNull String... params) throws Exception {
        TaskStatusLoader taskStatusLoader = new TaskStatusLoader(this);

        // The params are not read. Everything needed comes from the item held since construction.
        List<TaskStatus> taskStatuses = taskStatusLoader.getTaskStatusesForCase(new WorkflowItem(item.getWorkflow().uri,
                item.getCaseTaskList().getExecutionId(),
                item.getCaseTaskList().getCaseId()));

        item.setStatuses(taskStatuses);
        // Statuses are stored on the item before the progress is computed, and they are also
        // passed to calculateProgress explicitly.
        item.setPosition(TaskUtils.calculateProgress(item, taskStatuses));

        return item;
    }
}
