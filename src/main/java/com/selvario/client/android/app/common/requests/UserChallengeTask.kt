package com.selvario.client.android.app.common.requests

import android.content.Context
import com.selvario.client.android.app.common.remote.calls.UserChallengeService
import com.selvario.client.android.app.common.task.BackgroundTask
import com.selvario.imagamesrestclients.auxmodel.ExtendedUserVSUserChallenge

/**
 * Each run asks the server to start an automatic challenge. No opponent or other argument is
 * passed to the service.
 */
class UserChallengeTask(
    context: Context,
    taskId: String
) : BackgroundTask<Any?, Any?>(context, taskId) {

    override fun runInBackground(vararg params: Any?) : Any {
        return loadUserChallenge(*params)
    }

    /**
     *
     * @param params: VarArg, params needed to perform the asynchronous operation in background, if any.
     * @return ExtendedUserVSUserChallenge, a new UserVS User challenge automatically started for the current user.
     */
        protected fun loadUserChallenge(vararg params: Any?) : ExtendedUserVSUserChallenge {
        // start challenge from server
        val userChallenge = UserChallengeService(this as BackgroundTask<Any, Any>).startAutoUserChallenge()
        return userChallenge
    }
}
