/*
 * Background task whose only work is posting a RefreshEvent on the default EventBus and returning
 * null. The event carries no data and acts purely as a signal.
 */
package com.selvario.client.android.app.common.requests;

import com.selvario.client.android.app.common.task.BackgroundTask;

import org.greenrobot.eventbus.EventBus;

public class RefreshTask extends BackgroundTask<Object, Object> {

    @Override
    protected Object runInBackground(Object... params) throws Exception {
        EventBus.getDefault().post(new RefreshEvent());

        return null;
    }

    protected RefreshTask() {
        super(null, null);
    }


    public static class RefreshEvent {
    }
}
