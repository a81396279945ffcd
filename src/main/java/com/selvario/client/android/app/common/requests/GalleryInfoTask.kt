package com.selvario.client.android.app.common.requests

import android.content.Context
import com.selvario.client.android.app.common.remote.calls.UserCareerTask
import com.selvario.client.android.app.common.task.BackgroundTask
import com.selvario.imagamesrestclients.auxmodel.UserCareerItem

/**
 * Class that asynchronously gets the career (gallery) of the current user.
 */
class GalleryInfoTask(
    context: Context,
    taskId: String
) : BackgroundTask<Any?, Any?>(context, taskId) {

    override fun runInBackground(vararg params: Any?) : Any? {
        return loadGalleryInfo(*params)
    }

    /**
     *
     * @param params: VarArg, params needed to perform the asynchronous operation in background, if any.
     * @return List<UserCareerItem>, the career items of the user.
     */
    protected fun loadGalleryInfo(vararg params: Any?) : List<UserCareerItem> {
        // The cast only changes generic arguments, which are erased, so it cannot fail at runtime.
        // The params are not used.
        return UserCareerTask(this as BackgroundTask<Any, Any>).fetchUserCareer()
    }
}
