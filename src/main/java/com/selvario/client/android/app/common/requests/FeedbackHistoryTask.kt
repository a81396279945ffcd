/*
 * Loads the user's feedback history as two titled pages, with received feedback first and sent
 * feedback second; both titles come from string resources.
 */
package com.selvario.client.android.app.common.requests

import android.content.Context
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.remote.calls.FeedbackService
import com.selvario.client.android.app.common.task.BackgroundTask

class FeedbackHistoryTask(
    context: Context,
    taskId: String
) : BackgroundTask<Any?, Any?>(context, taskId) {

    override fun runInBackground(vararg params: Any?) : Any {
        return loadFeedbackHistory(*params)
    }

    /**
     *
     * @param params: VarArg, params needed to perform the asynchronous operation in background, if any.
     * @return List<FeedbackPage>
     */
        protected fun loadFeedbackHistory(vararg params: Any?) : List<FeedbackPage>{
        // Unchecked cast so the service, which takes a BackgroundTask<Any, Any>, can run under
        // this task.
        val loader = FeedbackService(this as BackgroundTask<Any, Any>)

        val feedbackHis = mutableListOf<FeedbackPage>()
        val sentTitle = context.resources.getString(R.string.feedback_history_sent)
        val receivedTitle = context.resources.getString(R.string.feedback_history_received)

        val myFeedback = loader.getMyFeedbackItems()
        // This order fixes the page index callers see: 0 holds received items and 1 holds sent
        // items. Both pages are added even when their item list is empty.
        feedbackHis.add(FeedbackPage(receivedTitle, myFeedback))

        val sentFeedback = loader.getMyFeedbackSentItems()
        feedbackHis.add(FeedbackPage(sentTitle, sentFeedback))

        return feedbackHis
    }
}
