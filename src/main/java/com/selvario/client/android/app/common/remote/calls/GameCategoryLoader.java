package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.network.ApiClients;
import com.selvario.client.android.app.common.network2.ApiException;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;
import com.selvario.imagamesrestclients.restclients.client.v3.SelvarioClientAPIv3Client;
import com.selvario.platform.model.GameCategory;

import java.io.IOException;
import java.util.List;

import kotlin.collections.CollectionsKt;
import retrofit2.Call;

public final class GameCategoryLoader extends ProgressReporter {
    
    public GameCategoryLoader(BackgroundTask<Object, Object> parent) {
        super(parent);
    }
    
    public final List<GameCategory> getGameCategories() throws ApiException, IOException {
        BackgroundTask parent = this.getTask();
        final SelvarioApplication app = SelvarioApplication.get(parent.getContext());
        BackgroundTask parentTask = this.getTask();
        List result = new RetrofitCallTask<List<GameCategory>>(parentTask) {
            @Override
            public Call<List<GameCategory>> createCall() {
                final ApiClients clients = app.getClients();
                final SelvarioClientAPIv3Client client = clients.getSelvarioClientV3();
                final Call<List<GameCategory>> allGameCategories = client.getAllGameCategories();
                return allGameCategories;
            }
        }.execute();
        return result != null ? result : CollectionsKt.emptyList();
    }
    
}
