/*
 * Calls UserAuthService.loginWithJwt with the first two string parameters and returns whether it
 * succeeded; if either parameter is null the call is skipped and the result stays false.
 */
package com.selvario.client.android.app.common.requests;

import android.content.Context;

import com.selvario.client.android.app.common.remote.calls.UserAuthService;
import com.selvario.client.android.app.common.task.BackgroundTask;

import org.jetbrains.annotations.NotNull;

public final class ChallengeCheckTask extends BackgroundTask<String, Boolean> {

    public ChallengeCheckTask(@NotNull Context context, @NotNull String id) {
        super(context, id);
    }

    @Override
    protected Boolean runInBackground(@NotNull String... params) {
        boolean result = false;

        UserAuthService userAuthService = new UserAuthService(this);

        // Both indexes are read directly, so passing fewer than two parameters throws
        // ArrayIndexOutOfBoundsException instead of returning false.
        if(params[0] != null && params[1] != null) {
            result = userAuthService.loginWithJwt(params[0], params[1]);
        }

        return result;
    }
}
