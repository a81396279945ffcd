/*
 * Kotlin no-argument function object that, when invoked, builds the auth client's login call from
 * the captured user id and password. The call is returned unexecuted, so whoever invokes it
 * decides when it runs.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

final class LoginCall extends Lambda<Call<String>> implements Function0<Call<String>>{

    final SelvarioApplication application;
    final String userId;
    final String password;

    @Override
    public Call<String> invoke() {
        final SelvarioApplication app = application;
        return app.getClients().getAuthClient().login(userId, password);
    }

    LoginCall(SelvarioApplication application, String userId, String password) {
        // Arity 0, matching Function0.
        super(0);
        this.application = application;
        this.userId = userId;
        this.password = password;
    }

}
