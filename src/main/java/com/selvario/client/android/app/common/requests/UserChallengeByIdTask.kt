package com.selvario.client.android.app.common.requests

import android.content.Context
import com.selvario.client.android.app.common.remote.calls.UserChallengeService
import com.selvario.client.android.app.common.task.BackgroundTask
import com.selvario.imagamesrestclients.auxmodel.ExtendedUserVSUserChallenge

/**
 * Class that asynchronously creates a new UserVS User challenge for a given user.
 */
class UserChallengeByIdTask(
    context: Context,
    taskId: String,
    private val userId: String
) : BackgroundTask<Any?, Any?>(context, taskId) {
    /**
     * Each run sends a start-challenge request for userId rather than reading an existing
     * challenge.
     */
    override fun runInBackground(vararg params: Any?) : Any {
        return loadUserChallengeById(*params)
    }

    /**
     *
     * @param params: VarArg, params needed to perform the asynchronous operation in background, if any.
     * @return ExtendedUserVSUserChallenge, a new UserVS User challenge created/started for the given user.
     */
        protected fun loadUserChallengeById(vararg params: Any?) : ExtendedUserVSUserChallenge {
        // start challenge from server
        val userChallenge = UserChallengeService(this as BackgroundTask<Any, Any>).startUserChallenge(userId)
        return userChallenge
    }
}
