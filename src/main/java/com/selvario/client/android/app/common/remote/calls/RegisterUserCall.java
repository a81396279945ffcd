/*
 * Kotlin no-argument function object that, when invoked, builds a v3 user-client registerUser
 * call. The call body is the captured user JSON sent as application/json. Nothing is executed
 * here; a fresh request body is created on each invoke.
 */
package com.selvario.client.android.app.common.remote.calls;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.selvario.client.android.app.common.SelvarioApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

final class RegisterUserCall extends Lambda<Call<Boolean>> implements Function0<Call<Boolean>> {

    final String userJson;
    final SelvarioApplication application;

    @Override
    public Call<Boolean> invoke() {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), userJson);
        final SelvarioApplication app = application;
        return app.getClients().getSelvarioUserClientV3().registerUser(body);
    }

    RegisterUserCall(String userJson, SelvarioApplication application) {
        // Arity 0, matching Function0.
        super(0);
        this.userJson = userJson;
        this.application = application;
    }
}
