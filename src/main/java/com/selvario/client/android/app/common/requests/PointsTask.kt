package com.selvario.client.android.app.common.requests

import android.content.Context
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.remote.calls.CasePropertyLoader
import com.selvario.client.android.app.common.remote.calls.ProfileLoader
import com.selvario.client.android.app.common.task.BackgroundTask
import es.bellalia.citius.hmb.model.IntegerType

/**
 * Returns a point count. With showGroupQuestions it reads the user's own profile points. Otherwise
 * it reads the "game_points" of caseId within eventId. Every other case yields 0.
 */
class PointsTask(
    context: Context,
    id: String,
    private val showGroupQuestions : Boolean,
    private val eventId : String?,
    private val caseId : String?
) : BackgroundTask<Any?, Any?>(context, id) {

    override fun runInBackground(vararg params: Any?) : Any {
        return loadPoints(*params)
    }

    /**
     *
     * @param params: VarArg, params needed to perform the asynchronous operation in background, if any.
     * @return Int, total points from a user profile (showGroupQuestions=true) or event-specific points (showGroupQuestions=false).
     */
        protected fun loadPoints(vararg params: Any?) : Int {
        var loginUser = SelvarioApplication.get(context).loginUser

        var points = 0

        // so far for my profile
        if (showGroupQuestions) {
            val myPropertyItems = ProfileLoader(this).getProfile()
                .filter{
                    "points" == it.propertyName
                }.filter{
                    it.value != null
                }.map{ it.value as Int }

            // loaded profile... should have attribute
            points = myPropertyItems.getOrNull(0) ?: 0
        } else if (eventId != null && eventId != "") {
            // An empty caseId, or one equal to the login user, loads nothing and leaves 0.
            if (caseId != null && caseId != "" && caseId != loginUser) {
                // another user case profile
                val gamePropertyItems = CasePropertyLoader(this).getRootPropertyValues<IntegerType>(eventId, caseId, "game_points").filter{
                    it != null
                }.map { it.getIntegerValue() }

                // Only the first non-null integer value counts, and an empty result keeps 0.
                val firstPoints = gamePropertyItems.firstOrNull()
                if (firstPoints != null) {
                    points = firstPoints
                }
            }
        }

        return points
    }

    /**
     * Opts this task into BackgroundTask caching.
     */
    override fun shouldCache(): Boolean {
        return true
    }
}
