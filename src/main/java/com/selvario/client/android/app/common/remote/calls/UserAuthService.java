/*
 * Authenticates the user by JWT or by user id and password. Each server request is a Kotlin call
 * object handed to RequestDispatcher together with this reporter, and the result is cast to the
 * expected type. Password login first validates the user id and, when validation answers true,
 * registers a new user before logging in. Every successful login saves the credentials on the
 * application and posts a LoginEvent on the default EventBus.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.requests.RequestDispatcher;
import com.selvario.client.android.app.common.requests.LoginTask.LoginEvent;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;
import com.selvario.client.android.app.common.util.DeviceId;
import com.selvario.client.android.app.common.util.StringUtils;

import es.bellalia.citius.hmb.model.User;

import org.greenrobot.eventbus.EventBus;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class UserAuthService extends ProgressReporter {

    public UserAuthService(ProgressReporter parent) {
        super(parent);
    }

    public UserAuthService(ProgressReporter parent, int startValue, int endValue) {
        super(parent, startValue, endValue);
    }

    public UserAuthService(BackgroundTask<?, ?> parent) {
        super(parent);
    }

    public UserAuthService(BackgroundTask<?, ?> parent, int startValue, int endValue) {
        super(parent, startValue, endValue);
    }

    /**
     * A null signup result counts as failure. On success the id token is both saved as the
     * credential and carried in the LoginEvent.
     */
    public boolean loginWithJwt(String username, String idToken) {
        final SelvarioApplication app = SelvarioApplication.get(getContext());

        Boolean loginSuccess = (Boolean) RequestDispatcher.INSTANCE.dispatch(this, new JwtSignupCall(app, idToken) );

        boolean loginOk = loginSuccess != null ? loginSuccess : false;

        if (loginOk) {
            //remember the credentials
            app.saveLogin(username, idToken);

            //post login event
            LoginEvent event = new LoginEvent(username, idToken);
            EventBus.getDefault().post(event);
        }

        return loginOk;
    }

    /**
     * Logs in with the user id and password derived from this device.
     */
    public boolean loginWithSavedCredentials() throws JsonProcessingException, NoSuchAlgorithmException {
        // The Android id hash is passed as the user id and the hashed user id as the password, in
        // that order.
        return login(DeviceId.getAndroidIdHash(getContext()), DeviceId.getHashedUserId(getContext()));
    }

    /**
     * A validation result of false or null skips registration and goes straight to login. A true
     * result registers first, and a false or null registration result ends with false before any
     * login request.
     */
    public boolean login(String userId, String password) throws JsonProcessingException {

        final SelvarioApplication app = SelvarioApplication.get(getContext());

        Boolean validateSuccess = (Boolean) RequestDispatcher.INSTANCE.dispatch(this, new ValidateUsernameCall(app, userId));

        boolean loginOk = true;
        // a username that validates is registered before logging in
        if (Boolean.TRUE.equals(validateSuccess)) {
            // The new user uses the user id as both URI and name and stores the given password as
            // passwordSHA. It is tagged "user" and serialized with Jackson, which is where
            // JsonProcessingException can come from.
            User newUser = new User();
            newUser.setURI(userId);
            newUser.setPasswordSHA(password);
            newUser.setSystemontology_Name(userId);
            newUser.setGlobalTagReference(Arrays.asList("user"));

            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(newUser);
            Boolean registerSuccess = (Boolean) RequestDispatcher.INSTANCE.dispatch(this, new RegisterUserCall(json, app));
            loginOk = (registerSuccess != null) ? registerSuccess : false;
        }

        if (loginOk) {
            String loginSuccess = (String) RequestDispatcher.INSTANCE.dispatch(this, new LoginCall(app, userId, password));
            // The login response string is the success signal. Any value StringUtils.isEmpty
            // reports as empty counts as failure; otherwise the response, not the password, goes
            // into the LoginEvent.
            loginOk = !StringUtils.isEmpty(loginSuccess);
            if (loginOk) {
                //remember the credentials
                app.saveLogin(userId, password);

                //post login event
                LoginEvent event = new LoginEvent(userId, loginSuccess);
                EventBus.getDefault().post(event);
            }
        }

        return loginOk;
    }
}
