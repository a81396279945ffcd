/*
 * Wraps one user-info property lookup as a no-argument function, so RequestDispatcher can invoke
 * it to build the v3 client Call for that property name.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;
import retrofit2.Call;

final class PropertyRequest extends Lambda implements Function0 {
    final SelvarioApplication app;
    final String propertyName;

    @Override
    public Object invoke() {
        return this.createCall();
    }

    @NotNull
    public final Call<String> createCall() {
        Intrinsics.checkExpressionValueIsNotNull(app, "app");
        return app.getClients().getSelvarioClientV3().getUserInfoPropertyString(propertyName);
    }

    PropertyRequest(SelvarioApplication app, String propertyName) {
        // Arity 0 matches Function0; invoke() only forwards to createCall().
        super(0);
        this.app = app;
        this.propertyName = propertyName;
    }
}
