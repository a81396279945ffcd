/*
 * Fetches the possible paths for one UserChoice task, given the execution id, case id and task
 * URI, from the exec client. The call runs as a RetrofitCallTask under the parent's task.
 * CaseListLoader uses it with a 0,0 range to attach the paths to each UserChoice task as metadata.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;

import java.util.List;

import retrofit2.Call;

/**
 * This task retrieves the list of possible paths for a UserChoice task
 */
public class UserChoicePathLoader extends ProgressReporter {

    public UserChoicePathLoader(BackgroundTask parent) {
        super(parent);
    }

    public UserChoicePathLoader(BackgroundTask parent, int offs, int share) {
        super(parent, offs, share);
    }

    /**
     * The ProgressReporter constructors let this loader nest inside another reporter's range, as
     * CaseListLoader does.
     */
    public UserChoicePathLoader(ProgressReporter parent) {
        super(parent);
    }

    public UserChoicePathLoader(ProgressReporter parent, int offs, int share) {
        super(parent, offs, share);
    }

    /**
     * Get all the possible paths for a UserChoice task
     * @return a List with the user path tasks
     */
    public List<UserChoicePathTask> getUserChoicePaths(final String executionId, final String caseId, final String taskId) throws Exception {
        final SelvarioApplication app = SelvarioApplication.get(getContext());
        return new RetrofitCallTask<List<UserChoicePathTask>>(getTask()) {
            @Override
            public Call createCall() {
                // All three identifiers are forwarded unchanged, and the reply list is returned
                // without filtering or null handling.
                return app.getClients().getExecClient().getUserChoicePathTasks(executionId, caseId, taskId);
            }
        }.execute();
    }

}
