/*
 * Collects the current user's user-versus-user challenges, pairs each with the game it was played
 * in, and optionally attaches the user's points. Games come from the constructor or, when none are
 * given, from a case list fetch. The challenges are fetched separately, and each one is matched to
 * a game by the segmentation id derived for the logged-in user. The result bundles the matched
 * pairs with the points, which stay null when includePoints is false.
 */
package com.selvario.client.android.app.common.requests

import android.content.Context
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.model2.CaseTaskItem
import com.selvario.client.android.app.common.model2.ItemBase
import com.selvario.client.android.app.common.remote.calls.CaseListLoader
import com.selvario.client.android.app.common.remote.calls.ProfileLoader
import com.selvario.client.android.app.common.remote.calls.UserChallengeService
import com.selvario.client.android.app.common.task.BackgroundTask
import com.selvario.client.android.app.common.util.ChallengeUtils
import com.selvario.imagamesrestclients.auxmodel.ExtendedUserVSUserChallenge
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor

/**
 * Class that asynchronously gets the challenges between the current user and other users.
 */
class LoadChallengesTask(
    context: Context,
    private var taskId: String,
    private var games : List<ItemBase>?,
    private var showAll : Boolean,
    private var showFinished : Boolean,
    private var offset : Int,
    private var limit : Int,
    private var includePoints : Boolean
) : BackgroundTask<Any?, Any?>(context, taskId) {

    override fun runInBackground(vararg params: Any?): Any {
        return loadChallenges(*params)
    }

    /**
     *
     * @param params: VarArg, params needed to perform the asynchronous operation in background, if any.
     * @return UserVsUserChallengeData, the wrapper for the user challenges and points obtained asynchronously.
     */
    protected fun loadChallenges(vararg params: Any?): UserVsUserChallengeData {
        val result = mutableListOf<UserVsUserChallengeGameItem>()

        // use the given games, or load them when none were given
        val gameList = if (games != null && !games!!.isEmpty()) {
            games
        } else {
            // A null or empty games list triggers a fetch that honours showAll and showFinished.
            val caseListLoader = CaseListLoader(this, showAll, showFinished)
            caseListLoader.getCases()
        }

        val points =
            if (includePoints) {
                // Takes the first non-null "points" profile property and falls back to 0 when the
                // profile has none; a value that is not an Int fails the cast.
                val myPropertyItems = ProfileLoader(this).getProfile().filter {
                    "points" == it.propertyName
                }.filter {
                    it.value != null
                }.map { it.value as Int }

                myPropertyItems.getOrNull(0) ?: 0
            } else {
                null
            }

        val challengeList = UserChallengeService(this as BackgroundTask<Any, Any>)
            .getUserVSUserChallenges()
            ?.filter {
                // Challenges missing either user are dropped before matching.
                it.user1 != null && it.user2 != null
            }
            ?.toMutableList()

        challengeList!!.forEach{ item: ExtendedUserVSUserChallenge ->
            val loginUser = SelvarioApplication.get(context).loginUser
            val segmentation_id = ChallengeUtils.getSegmentationIdByName(item, loginUser)
            val matches = gameList?.filter {
                it.label == segmentation_id
            }

            // Only the first game whose label equals the segmentation id is used.
            val matchedCase = if (matches!!.count() > 0) {
                matches[0]
            } else if (item.isFinished) {
                CaseTaskItem(CaseTaskListWithDescriptor())
            } else {
                null
            }

            if (matchedCase != null) {
                result.add(UserVsUserChallengeGameItem(item, matchedCase))
            }
        }

        return UserVsUserChallengeData(result, points)
    }
}
