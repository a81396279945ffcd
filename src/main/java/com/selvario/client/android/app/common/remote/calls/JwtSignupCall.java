/*
 * Kotlin no-argument function object that, when invoked, builds a jwtSignup call on the auth
 * client from the captured application and identity token. It returns the call without executing
 * it.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

final class JwtSignupCall extends Lambda<Call<Boolean>> implements Function0<Call<Boolean>>{

    final SelvarioApplication application;
    final String idToken;

    @Override
    public Call<Boolean> invoke() {

        final SelvarioApplication app = application;
        return app.getClients().getAuthClient().jwtSignup(idToken);
    }

    JwtSignupCall(SelvarioApplication application, String idToken) {
        // The Kotlin Lambda constructor takes the arity, which is 0 to match Function0.
        super(0);
        this.application = application;
        this.idToken = idToken;
    }

}
