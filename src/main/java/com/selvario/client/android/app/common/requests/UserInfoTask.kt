package com.selvario.client.android.app.common.requests

import android.content.Context
import com.selvario.client.android.app.common.remote.calls.ProfileLoader
import com.selvario.client.android.app.common.remote.calls.UserInfoService
import com.selvario.client.android.app.common.task.BackgroundTask

/**
 * Class that asynchronously gets the name and the profile picture of the current user.
 */
class UserInfoTask(
    context: Context,
    taskId: String
) : BackgroundTask<Any?, Any?>(context, taskId) {

    override fun runInBackground(vararg params: Any?) : Any? {
        return loadUserInfo(*params)
    }

    /**
     *
     * @param params: VarArg, params needed to perform the asynchronous operation in background, if any.
     * @return UserInfo, the name and profile picture of the user.
     */
    protected fun loadUserInfo(vararg params: Any?) : UserInfo {
        val name = UserInfoService(this).completeName
        // The first profile property named profile_picture with a non-null value wins. If there is
        // none, the picture is null.
        val picture = ProfileLoader(this).getProfile().firstOrNull {
            "profile_picture" == it.propertyName && it.value != null
        }?.value as String?
        return UserInfo(name, picture, null, null, -1)
    }
}
