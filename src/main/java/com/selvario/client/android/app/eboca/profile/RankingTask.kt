/*
 * Builds the result of a remote-config task, where buildResult simply delegates to computeRanking.
 * computeRanking loads the logged-in user, the user's complete name and a point ranking loader.
 * When eid is blank, it returns the user's profile points and one global ranking adjusted for this
 * user. Otherwise it returns zero points and an empty ranking list.
 */
package com.selvario.client.android.app.eboca.profile

import android.content.Context
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.remote.calls.PointRankingLoader
import com.selvario.client.android.app.common.remote.calls.ProfileLoader
import com.selvario.client.android.app.common.remote.calls.UserLoader
import com.selvario.client.android.app.common.task.RemoteConfigResult
import com.selvario.client.android.app.common.task.RemoteConfigTask
import com.selvario.client.android.app.common.util.RankingUtils

class RankingTask(context: Context, taskId: String, private val eid: String, private val cid: String) : RemoteConfigTask<Any?, Any?>(context, taskId) {

    private val subcategory = "user_subcategory"


    override fun buildResult(config: RemoteConfigResult, params: List<*>): Any? {
        return computeRanking(config, params)
    }


    fun computeRanking(remoteConfig: RemoteConfigResult, params: List<*>): CompleteRanking {
        val currentUser = SelvarioApplication.get(this.context).loginUser

        val user = UserLoader(this).user
        val completeUserName = user.completeName
        val ul = PointRankingLoader(this)

        val results = mutableListOf<PointRanking>()

        var userPoints = 0


        // Without an event only the global ranking is computed
        if (eid == null || eid == "") {
            // Points come from the first profile property named "points" that has a non-null
            // value, cast to Int. When no such entry exists, the points are 0.
            userPoints = ProfileLoader(this).profile
                    .filter { p -> "points" == p.propertyName }
                    .filter { p -> p.value != null }
                    .map { p -> p.value as Int }
                    .firstOrNull() ?: 0

            var globalRanking = ul.getPointRanking(3, 5)

            // The elements are replaced by what RankingUtils returns for this user's points, login
            // user and name. They are then wrapped with the ranking's calculation time as a Long.
            globalRanking.elements = RankingUtils.updatePoints(globalRanking.elements, userPoints, currentUser, completeUserName)

            results.add(PointRanking(globalRanking.elements, completeUserName, globalRanking.rankingCalcTime.toLong()))
        }
        return CompleteRanking(userPoints, results)
    }


}
