package com.selvario.client.android.app.common.requests;

import com.selvario.client.android.app.common.task.BackgroundTask;

import org.greenrobot.eventbus.EventBus;

public class RefreshTask extends BackgroundTask<Object, Object> {

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        EventBus.getDefault().c(new RefreshEvent());

        return null;
    }

    protected RefreshTask() {
        super(null, null);
    }


    public static class RefreshEvent {
    }
}
