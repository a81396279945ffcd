package com.selvario.client.android.app.common.requests

import android.content.Context
import com.selvario.client.android.app.common.remote.calls.GroupRepository
import com.selvario.client.android.app.common.task.BackgroundTask
import es.bellalia.citius.hmb.model.User

/**
 * Loads one page of members of groupId. offset and limit go unchanged to loadUsersInGroup, and the
 * vararg params are ignored.
 */
class GroupMembersTask(
    context: Context,
    private var taskId: String,
    private var groupId : String,
    private var offset : Int,
    private var limit : Int
) : BackgroundTask<Any?, Any?>(context, taskId) {

    override fun runInBackground(vararg params: Any?) : Any? {
        return loadGroupMembers(*params)
    }

    /**
     *
     * @param params: VarArg, params needed to perform the asynchronous operation in background, if any.
     * @return List<User>, the members of the group.
     */
        protected fun loadGroupMembers(vararg params: Any?) : List<User>? {
        val groupService = GroupRepository(this as BackgroundTask<Any, Any>)
        // May return null, as the nullable return type allows.
        val results = groupService.loadUsersInGroup(groupId, offset, limit)
        return results
    }
}
