/*
 * Restarts one case execution by handing a RestartExecutionCall to RequestDispatcher, with this
 * reporter as the progress owner. The dispatcher's reply is then reduced to a plain boolean.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.requests.RequestDispatcher;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;

public final class ExecutionRestarter extends ProgressReporter {
    
    public ExecutionRestarter(ProgressReporter parent) {
        super(parent);
    }
    
    public ExecutionRestarter(BackgroundTask<?, ?> parent) {
        super(parent);
    }
    
    /**
     * begin and end are passed to ProgressReporter unchanged as this reporter's range.
     */
    public ExecutionRestarter(ProgressReporter parent, int begin, int end) {
        super(parent, begin, end);
    }
    
    public ExecutionRestarter(BackgroundTask<?, ?> parent, int begin, int end) {
        super(parent, begin, end);
    }
    
    public final boolean restartExecution(String executionId, String caseId) {
        final SelvarioApplication app = SelvarioApplication.get(getContext());
        final Boolean result = RequestDispatcher.INSTANCE.dispatch(this, new RestartExecutionCall(app, executionId, caseId));
        // A null reply from the dispatcher is reported as false, so callers never see null.
        return result != null ? result : false;
    }
}
