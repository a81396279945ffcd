/*
 * Fetches the current user's record from the db client, running the call as a RetrofitCallTask
 * bound to the parent task.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.network.ApiClients;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;

import es.bellalia.citius.hmb.model.User;

import retrofit2.Call;

public class UserLoader extends ProgressReporter {

    public UserLoader(BackgroundTask parent) {
        super(parent);
    }

    public UserLoader(BackgroundTask parent, int offs, int share) {
        super(parent, offs, share);
    }

    /**
     * The ProgressReporter constructors let this loader run inside another loader's progress
     * range.
     */
    public UserLoader(ProgressReporter parent) {
        super(parent);
    }

    public UserLoader(ProgressReporter parent, int offs, int share) {
        super(parent, offs, share);
    }

    /**
     * Get user info
     * @return the User data
     * @throws Exception
     */
    public User getUser() throws Exception {
        // The clients are resolved once, before the task is built, so the anonymous task captures
        // only ApiClients and not the application.
        final ApiClients clients = SelvarioApplication.get(getContext()).getClients();
        return new RetrofitCallTask<User>(getTask()) {
            @Override
            public Call<User> createCall() {
                return clients.getDbClient().getUser();
            }
        }.execute();
    }
}
