package com.selvario.client.android.app.common.requests

import android.content.Context
import com.selvario.client.android.app.common.remote.calls.FeedbackService
import com.selvario.client.android.app.common.task.BackgroundTask
import com.selvario.platform.model.UserFeedback

/**
 * Class that asynchronously sends a feedback about a user.
 */
class SendUserFeedbackRequest(
    context: Context,
    taskId: String,
    private val feedback: UserFeedback
) : BackgroundTask<Any?, Any?>(context, taskId) {

    override fun runInBackground(vararg params: Any?) : Any? {
        return sendFeedback(*params)
    }

    /**
     *
     * @param params: VarArg, params needed to perform the asynchronous operation in background, if any.
     * @return Boolean, true when the feedback was saved.
     */
    protected fun sendFeedback(vararg params: Any?) : Boolean {
        // The cast only alters erased generic arguments and cannot fail at runtime. The feedback
        // comes from the constructor, not the params.
        return FeedbackService(this as BackgroundTask<Any, Any>).saveFeedback(feedback)
    }
}
