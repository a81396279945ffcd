/*
 * A zero-argument Kotlin function object that builds the V3 restart call for one execution and
 * case. ExecutionRestarter passes it to RequestDispatcher, which invokes it to get the Call.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import retrofit2.Call;

final class RestartExecutionCall extends Lambda<Call<Boolean>> implements Function0<Call<Boolean>> {

    @Override
    public Call<Boolean> invoke() {
        // invoke simply delegates to createCall.
        return createCall();
    }
    
    public final Call<Boolean> createCall() {
        return app.getClients().getSelvarioClientV3().getRestartExecution(executionId, caseId);
    }
    
    final SelvarioApplication app;
    
    final String executionId;
    
    final String caseId;
    
    RestartExecutionCall(SelvarioApplication app, String executionId, String caseId) {
        // Arity 0 matches Function0, because invoke takes no parameters.
        super(0);
        this.app = app;
        this.executionId = executionId;
        this.caseId = caseId;
    }
    
}
