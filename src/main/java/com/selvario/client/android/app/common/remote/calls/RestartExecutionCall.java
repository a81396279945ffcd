package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.network.ApiClients;
import com.selvario.imagamesrestclients.restclients.client.v3.SelvarioClientAPIv3Client;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import retrofit2.Call;

final class RestartExecutionCall extends Lambda<Call<Boolean>> implements Function0<Call<Boolean>> {

    @Override
    public Call<Boolean> invoke() {
        return createCall();
    }
    
    public final Call<Boolean> createCall() {
        final ApiClients clients = app.getClients();
        final SelvarioClientAPIv3Client client = clients.getSelvarioClientV3();
        final Call<Boolean> call = client.getRestartExecution(executionId, caseId);
        return call;
    }
    
    final SelvarioApplication app;
    
    final String executionId;
    
    final String caseId;
    
    RestartExecutionCall(SelvarioApplication app, String executionId, String caseId) {
        super(0);
        this.app = app;
        this.executionId = executionId;
        this.caseId = caseId;
    }
    
}
