/*
 * Asks the exec client to reevaluate one case, identified by the execution id and case id carried
 * in a WorkflowItem. The call runs as a RetrofitCallTask under the parent's task, and the server's
 * boolean reply is returned.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;

import retrofit2.Call;

/**
 * This task reevaluates the values of a Case
 */
public class CaseReevaluator extends ProgressReporter {

    public CaseReevaluator(BackgroundTask parent) {
        super(parent);
    }

    public CaseReevaluator(BackgroundTask parent, int offs, int share) {
        super(parent, offs, share);
    }

    /**
     * Accepting a ProgressReporter lets this loader run inside another loader's progress range, as
     * CaseListLoader does in its reevaluation loop.
     */
    public CaseReevaluator(ProgressReporter parent) {
        super(parent);
    }

    public CaseReevaluator(ProgressReporter parent, int offs, int share) {
        super(parent, offs, share);
    }

    public boolean reevaluateCase(final WorkflowItem workflowItem) throws Exception {
        final SelvarioApplication app = SelvarioApplication.get(getContext());
        return new RetrofitCallTask<Boolean>(getTask()) {
            @Override
            public Call createCall() {
                // The title and subtitle hold the execution id and the case id, in the order
                // CaseListLoader uses when it builds the WorkflowItem.
                return app.getClients().getExecClient()
                        .reevaluateCase(workflowItem.getTitle(), workflowItem.getSubtitle());
            }
        }.execute();
    }

}
