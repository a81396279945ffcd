/*
 * Fetches all game categories from the V3 client as a single RetrofitCallTask under the parent
 * task. The method never returns null.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.network2.ApiException;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;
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
        // The context is read from the parent task instead of through getContext().
        final SelvarioApplication app = SelvarioApplication.get(getTask().getContext());
        List result = new RetrofitCallTask<List<GameCategory>>(getTask()) {
            @Override
            public Call<List<GameCategory>> createCall() {
                return app.getClients().getSelvarioClientV3().getAllGameCategories();
            }
        }.execute();
        // A null body becomes an empty list, so callers can iterate the result without a null
        // check.
        return result != null ? result : CollectionsKt.emptyList();
    }
    
}
