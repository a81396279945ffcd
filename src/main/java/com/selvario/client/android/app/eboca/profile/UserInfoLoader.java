/*
 * Background task that fetches the user's full name through UserInfoService and returns it wrapped
 * in UserInfoValues, with null email and province.
 */
package com.selvario.client.android.app.eboca.profile;

import android.content.Context;

import com.selvario.client.android.app.common.remote.calls.UserInfoService;
import com.selvario.client.android.app.common.task.BackgroundTask;

/**
 * Load user info in the background
 */
public final class UserInfoLoader extends BackgroundTask {

    public UserInfoLoader(Context context, String cacheId) {
        super(context, cacheId);
    }

    @Override
    public Object runInBackground(Object[] params) {
        return loadUserInfo(params);
    }

    protected UserInfoValues loadUserInfo(Object... params) {
        UserInfoService userService = new UserInfoService(this);
        userService.getCompleteName();
        String name = userService.getCompleteName();
        // Only the name is filled; email and province stay null.
        UserInfoValues result = new UserInfoValues(name, null, null);
        return result;
    }
}
