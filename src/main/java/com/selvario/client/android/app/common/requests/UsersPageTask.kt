/*
 * Fetches one page of users: either the service's default list, or a specific page chosen through
 * the task's execution parameters.
 */
package com.selvario.client.android.app.common.requests

import android.content.Context
import com.selvario.client.android.app.common.remote.calls.UserChallengeService
import com.selvario.client.android.app.common.task.BackgroundTask
import es.bellalia.citius.hmb.model.ExtendedUser
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult

class UsersPageTask(
    context: Context,
    taskId: String
) : BackgroundTask<Any?, Any?>(context, taskId) {

    override fun runInBackground(vararg params: Any?) : Any {
        return loadUsersPage(*params)
    }

    /**
     *
     * @param params: VarArg, params needed to perform the asynchronous operation in background, if any.
     * @return PaginatedResult<ExtendedUser>, the paginated result of users requested.
     */
        protected fun loadUsersPage(vararg params: Any?) : PaginatedResult<ExtendedUser> {
        val userChallengeService = UserChallengeService(this as BackgroundTask<Any, Any>)
        // At least two params are required. If both are null, the default list is returned.
        // Otherwise both must be Ints, so execute(2, 20) requests page 2 with size 20, while one
        // null and one Int fails the cast.
        val result = if (params[0] == null && params[1] == null) {
            userChallengeService.defaultUserList
        } else {
            val page = params[0] as Int
            val pageSize = params[1] as Int
            userChallengeService.getUserList(page, pageSize)
        }
        return result
    }
}
