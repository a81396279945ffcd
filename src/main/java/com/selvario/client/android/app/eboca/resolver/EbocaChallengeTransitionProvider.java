/*
 * Activity resolver that maps any task to EbocaChallengeTransitionActivity; it keeps no state, so
 * attach and release do nothing.
 */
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
    public void release() {
    }

    @Override
    public boolean isAvailable(Activity context, TaskItem taskContext) {
        return ActivityResolver.ActivityResolverDefaults.isAvailable(this, context, taskContext);
    }

    @Override
    public boolean isAvailable(Context context, TaskItem taskContext) {
        // Always false for a plain Context; only the Activity overload defers to the shared
        // default check.
        return false;
    }

    @Override
    public Class<?> getActivityClass(TaskItem taskContext) {
        // The task is ignored, so every task resolves to the same class.
        return EbocaChallengeTransitionActivity.class;
    }
}
