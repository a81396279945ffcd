package com.selvario.client.android.app.common.requests

import android.content.Context
import com.selvario.client.android.app.common.remote.calls.AppUsageReporter
import com.selvario.client.android.app.common.task.BackgroundTask
import com.selvario.client.android.app.common.timeEntry.TimeEntry

/**
 * Class that asynchronously sends the recorded time entries (app usage) to the server.
 */
class PostTimeUsageTask(
    context: Context,
    taskId: String,
    private val entries: List<TimeEntry>
) : BackgroundTask<Any?, Any?>(context, taskId) {

    override fun runInBackground(vararg params: Any?) : Any? {
        return postTimeUsage(*params)
    }

    /**
     *
     * @param params: VarArg, params needed to perform the asynchronous operation in background, if any.
     * @return Boolean, true when the server accepted the entries.
     */
    protected fun postTimeUsage(vararg params: Any?) : Boolean {
        // The entries are those given to the constructor, not the params. The cast only changes
        // erased generic arguments.
        return AppUsageReporter(this as BackgroundTask<Any, Any>).sendAppUsage(entries)
    }
}
