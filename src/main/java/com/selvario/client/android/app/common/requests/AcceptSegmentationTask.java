/*
 * Accepts a segmentation on the server and then reloads the item list, returning that list as the
 * task's result. A Retrofit call made through RetrofitCallTask must report true before the reload
 * runs. Any other answer ends the task with an exception, and no list is loaded.
 */
package com.selvario.client.android.app.common.requests;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.model2.ItemBase;
import com.selvario.client.android.app.common.task.BackgroundTask;

import java.util.List;

import retrofit2.Call;

public class AcceptSegmentationTask extends BackgroundTask<String, List<ItemBase>>{

    public AcceptSegmentationTask(Context context, String taskId) {
        super(context, taskId);
   }

    @Override
    protected List<ItemBase> runInBackground(final String... params) throws Exception{

        final SelvarioApplication app = SelvarioApplication.get(getContext());
        // The caller must pass the segmentation id as the first parameter; with no parameters this
        // index throws.
        final String segmentationId = params[0];

        final Boolean result = new RetrofitCallTask<Boolean>(this) {
            @Override
            public Call createCall() {
                return app.getClients().getExecClient().acceptSegmentation(segmentationId);
            }
        }.execute();

        // A null reply is treated like false, so the task fails before any reload when the server
        // answers with no body.
        if (result == null || !result) {
            throw new Exception("Accept segmentation failed");
        }

        // The reload runs inline on this same background thread and reuses this task's id, so the
        // returned list reflects the state after the accept.
        List<ItemBase> ret = new ItemListLoader(getContext(), getTaskId(), true, false).runInBackground(
                0, 0
        );
        return ret;
    }

}
