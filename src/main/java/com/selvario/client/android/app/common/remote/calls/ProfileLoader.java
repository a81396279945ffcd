/*
 * Loads the current user's profile values from the db client in one RetrofitCallTask bound to the
 * parent task. It returns whatever execute yields, unchanged.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.ProfileValue;

import java.util.List;

import retrofit2.Call;

public class ProfileLoader extends ProgressReporter {

    public ProfileLoader(BackgroundTask parent) {
        super(parent);
    }

    /**
     * offs and share are passed to ProgressReporter unchanged.
     */
    public ProfileLoader(BackgroundTask parent, int offs, int share) {
        super(parent, offs, share);
    }
    /**
     * Get all user profile
     * @return a List with the profile data
     * @throws Exception
     */
    public List<ProfileValue> getProfile() throws Exception {
        final SelvarioApplication app = SelvarioApplication.get(getContext());
        return new RetrofitCallTask<List<ProfileValue>>(getTask()) {
            @Override
            public Call createCall() {
                // The request takes no arguments, so which user's profile is returned is decided
                // by the db client.
                return app.getClients().getDbClient().getProfile();
            }
        }.execute();
    }
}
