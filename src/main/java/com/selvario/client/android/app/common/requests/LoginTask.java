/*
 * Sends params[0] and params[1] as username and password to the auth client's login call and
 * returns the token string. When rememberCredentials is set and the token is non-empty, the
 * application saves the credentials. Outcomes go out on the default EventBus: success enables
 * notifications and posts a LoginEvent with the username and token, and failure posts an
 * ErrorHolder.
 */
package com.selvario.client.android.app.common.requests;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class LoginTask extends BackgroundTask<String, String> {
    private String username = null;
    private boolean rememberCredentials = false;

    /**
     * @param rememberCredentials true to store the username and password
     */
    public LoginTask(Context context, String id, boolean rememberCredentials) {
        super(context, id);

        this.rememberCredentials = rememberCredentials;
    }

    @Override
    protected String runInBackground(final String... params) throws Exception {

        final SelvarioApplication app = SelvarioApplication.get(getContext());
        // The username is kept in a field because postResult receives only the token and needs the
        // username for the LoginEvent.
        username = params[0];
        // Passing false selects RequestDispatcher.executeUncached, so a login response is not
        // taken from the dispatcher's cache.
        String jwt = (new RetrofitCallTask<String>(this, false) {

            @Override
            public Call createCall() {
                return app.getClients().getAuthClient().login(params[0], params[1]);
            }
        }).execute();


        // The credentials are saved only after a non-empty token comes back, so a failed login
        // stores nothing.
        if (rememberCredentials && !StringUtils.isEmpty(jwt)) {
            SelvarioApplication.get(getContext()).saveLogin(params[0], params[1]);
        }


        return jwt;
    }


    @Override
    protected void postError(Throwable t) {
        EventBus.getDefault().post(new ErrorHolder(t));
    }

    /**
     * @param result The result of the operation computed in {@link #runInBackground}.
     */
    @Override
    protected void postResult(String result) {
        SelvarioApplication.get(getContext()).setNotificationsEnabled(true);
        EventBus.getDefault().post(new LoginEvent(username, result));
    }


    public static class LoginEvent {
        public String username;
        public String token;

        public LoginEvent(String username, String token) {
            this.username = username;
            this.token = token;
        }
    }
}
