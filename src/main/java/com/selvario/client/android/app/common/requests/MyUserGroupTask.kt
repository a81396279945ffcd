package com.selvario.client.android.app.common.requests

import android.content.Context
import com.selvario.client.android.app.common.remote.calls.GroupRepository
import com.selvario.client.android.app.common.task.BackgroundTask
import com.selvario.platform.model.ExtendedUserGroup

/**
 * Class that asynchronously gets the groups of the current user.
 */
class MyUserGroupTask(
    context: Context,
    taskId: String
) : BackgroundTask<Any?, Any?>(context, taskId) {

    override fun runInBackground(vararg params: Any?) : Any? {
        return loadUserGroups(*params)
    }

    /**
     *
     * @param params: VarArg, params needed to perform the asynchronous operation in background, if any.
     * @return List<ExtendedUserGroup>, the groups of the user.
     */
    protected fun loadUserGroups(vararg params: Any?) : List<ExtendedUserGroup> {
        // The cast only changes the erased generic arguments and cannot fail at runtime. The
        // vararg params are ignored.
        return GroupRepository(this as BackgroundTask<Any, Any>).loadUserGroups()
    }
}
