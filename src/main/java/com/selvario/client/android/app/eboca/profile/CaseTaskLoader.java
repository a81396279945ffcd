/*
 * Background task that builds an ExecutionRestarter around itself and asks it to restart the
 * execution named by the item's execution and case ids. The restarter's Boolean answer becomes the
 * task result.
 */
package com.selvario.client.android.app.eboca.profile;

import android.content.Context;

import com.selvario.client.android.app.common.model2.CaseTaskItem;
import com.selvario.client.android.app.common.remote.calls.ExecutionRestarter;
import com.selvario.client.android.app.common.task.BackgroundTask;

/**
 * Makes use of a helper object to restart a workflow execution in the background
 */
public final class CaseTaskLoader extends BackgroundTask {
    private final CaseTaskItem item;

    public CaseTaskLoader(Context context, String cacheId, CaseTaskItem item) {
        super(context, cacheId);
        this.item = item;
    }

    @Override
    public Object runInBackground(Object[] params) {
        return checkTaskCompletion(params);
    }

    protected Boolean checkTaskCompletion(Object... params) {
        // item and its case task list must be non-null, or these reads throw NullPointerException
        // inside the background run.
        String executionId = item.getCaseTaskList().getExecutionId();
        String caseId = item.getCaseTaskList().getCaseId();
        ExecutionRestarter executionRestarter =
                new ExecutionRestarter(this);
        // The restarter's answer is returned unchanged.
        Boolean response = executionRestarter
                .restartExecution(executionId, caseId);
        return response;
    }
}
