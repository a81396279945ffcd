/*
 * Kotlin no-argument function object that, when invoked, builds the user client's validateUsername
 * call for the captured user id. The call is returned without being executed.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

final class ValidateUsernameCall extends Lambda<Call<Boolean>> implements Function0<Call<Boolean>> {

    final SelvarioApplication application;
    final String userId;

    @Override
    public Call<Boolean> invoke() {

        final SelvarioApplication app = application;
        return app.getClients().getSelvarioUserClient().validateUsername(userId);
    }

    ValidateUsernameCall(SelvarioApplication application, String userId) {
        // Arity 0, matching Function0.
        super(0);
        this.application = application;
        this.userId = userId;
    }

}
