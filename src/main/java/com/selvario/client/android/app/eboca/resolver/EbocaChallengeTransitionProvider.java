package com.selvario.client.android.app.eboca.resolver;

import android.app.Activity;
import android.content.Context;

import com.selvario.client.android.app.common.model2.TaskItem;
import com.selvario.client.android.app.common.services.ActivityResolver;
import com.selvario.client.android.app.eboca.activity.EbocaChallengeTransitionActivity;

public final class EbocaChallengeTransitionProvider implements ActivityResolver {
    @Override
    public void attach(Context context) {
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean resolve(Activity context, TaskItem taskContext) {
        return ActivityResolver.DefaultImpls.resolve(this, context, taskContext);
    }

    @Override
    public boolean canHandle(Context context, TaskItem taskContext) {
        return false;
    }

    @Override
    public Class<?> getActivityClass(TaskItem taskContext) {
        return EbocaChallengeTransitionActivity.class;
    }
}
