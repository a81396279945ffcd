package com.selvario.client.android.app.common.requests

import android.content.Context
import com.selvario.client.android.app.common.remote.calls.UserChallengeService
import com.selvario.client.android.app.common.task.BackgroundTask
import es.bellalia.citius.hmb.model.ExtendedUser
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult

/**
 * Class that performs a query request for users.
 */
class SearchUsersTask(
    context: Context,
    taskId: String,
    private val query: String,
    private val offset: Int,
    private val limit: Int
) : BackgroundTask<Any?, Any?>(context, taskId) {

    override fun runInBackground(vararg params: Any?) : Any {
        return searchUsers(*params)
    }

    /**
     *
     * @param params: VarArg, params needed to perform the asynchronous operation in background, if any.
     * @return PaginatedResult<ExtendedUser>, the paginated list of users matching the query request.
     */
        protected fun searchUsers(vararg params: Any?) : PaginatedResult<ExtendedUser> {
        // query, offset and limit are fixed at construction and the vararg params are ignored, so
        // each page or new query needs a new task.
        return UserChallengeService(this as BackgroundTask<Any, Any>).searchUserList(query, offset, limit)
    }
}
