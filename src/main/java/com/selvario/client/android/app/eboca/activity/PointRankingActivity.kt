/*
 * Shows the point ranking for one game execution and case, along with a dialog listing the members
 * of a chosen user group. onCreate builds the toolbar and drawer, reads the ids from the intent
 * and hands off refresh, which starts the ranking task and a lookup of the user's groups. Both
 * results return through onTaskFinished, told apart by task-id prefix. The group lookup stores
 * parentGroupUri, which showRanking reads as the fragment subtitle. An IdNamePair event stores the
 * selected group's name and fetches its members, and that result opens the dialog.
 */
package com.selvario.client.android.app.eboca.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.selvario.client.android.app.common.activity.ConnectionErrors
import com.selvario.client.android.app.common.activity.TaskIds
import com.selvario.client.android.app.common.background.BaseActivity
import com.selvario.client.android.app.common.dialog.UserGroupDialog
import com.selvario.client.android.app.common.fragment.MenuFragment
import com.selvario.client.android.app.common.requests.GroupMembersTask
import com.selvario.client.android.app.common.requests.MyUserGroupTask
import com.selvario.client.android.app.common.util.AppUtils
import com.selvario.client.android.app.common.view.Refreshable
import com.selvario.client.android.app.eboca.R
import com.selvario.client.android.app.eboca.fragment.NavigationMenuFragment
import com.selvario.client.android.app.eboca.profile.CompleteRanking
import com.selvario.client.android.app.eboca.profile.RankingTask
import com.selvario.platform.model.ExtendedUserGroup
import es.bellalia.citius.hmb.model.User
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PointRankingActivity : BaseActivity(), Refreshable {

    private var gameName: String? = null
    private var categoryName: String? = null
    private var gameId: String? = null
    private var executionId: String? = null
    private var caseId: String? = null

    var selectedIndex: Int = 0
    /**
     * Holds the item name from the last IdNamePair event, used as the members dialog title.
     */
    private var selectedGroupUri: String? = null
    private var parentGroupUri: String? = null
    private var fragmentKey: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pointranking)
        setupToolbar(true)

        val drawerList = ArrayList<Int>()
        drawerList.add(R.id.menu_main_badges)
        drawerList.add(R.id.menu_main_logout)

        addFragment(MenuFragment())
        addFragment(NavigationMenuFragment.Factory.newInstance(drawerList, null))

        showUpdateMenu(true)
        // refresh reads executionId and caseId, which are assigned only at the end of onCreate.
        AppUtils.runOnMainThread { refresh() }

        // Game name and id are read only as a pair, matching start, which writes them only when
        // both are non-null.
        if (intent.hasExtra("com.selvario.client.android.app.eboca.activity.GamesListActivity.Companion.GAME_NAME")
                and intent.hasExtra("com.selvario.client.android.app.eboca.activity.GamesListActivity.Companion.GAME_ID")) {
            gameId = intent.getStringExtra("com.selvario.client.android.app.eboca.activity.GamesListActivity.Companion.GAME_ID")
            gameName = intent.getStringExtra("com.selvario.client.android.app.eboca.activity.GamesListActivity.Companion.GAME_NAME")
        }
        if (intent.hasExtra("com.selvario.client.android.app.eboca.activity.GamesListActivity.Companion.CAT_NAME")) {
            categoryName = intent.getStringExtra("com.selvario.client.android.app.eboca.activity.GamesListActivity.Companion.CAT_NAME")
        }

        executionId = intent.getStringExtra("com.selvario.client.android.app.eboca.activity.GamesListActivity.Companion.EXECUTION_ID")
        caseId = intent.getStringExtra("com.selvario.client.android.app.eboca.activity.GamesListActivity.Companion.CASE_ID")
    }

    override fun refresh() {
        // The ranking is requested only when both ids are non-null; start always puts both extras.
        executionId?.let {
            caseId?.let { caseId ->
                RankingTask(this, newTaskId("getrankingst01"), it, caseId).startTask(this).execute()
            }
        }
        // The group lookup runs on every refresh, independent of the ranking request.
        MyUserGroupTask(this, newTaskId("getmyusergroup01")).startTask(this).execute()
    }

    override fun onTaskFinished(taskId: String, result: Any?) {
        super.onTaskFinished(taskId, result)
        if (hasTaskPrefix(taskId, "getrankingst01") && result is CompleteRanking) {
            showRanking(result)
        } else if (hasTaskPrefix(taskId, "getusersingroupt01")) {
            @Suppress("UNCHECKED_CAST")
            val list = result as List<User>
            showUsersDialog(selectedGroupUri ?: "", list)
        } else if (hasTaskPrefix(taskId, "getmyusergroup01")) {
            // The master group is the first super group with no parent, and first throws
            // NoSuchElementException if there is none. Given A (super, no parent), B (sub of A)
            // and C (sub of B), master is A and parentGroupUri becomes B's uri. If A has no direct
            // child, it becomes null.
            val master = (result as List<ExtendedUserGroup>).first { it.isSuperGroup && it.isSubGroupOf == null }
            val parent = result.firstOrNull { it.isSubGroupOf == master.uri}
            parentGroupUri = parent?.uri
        }
    }

    override fun onTaskFailed(taskId: String, t: Throwable?, subtitle: String?) {
        super.onTaskFailed(taskId, t, subtitle)
        // Connection errors are checked first, so a failed member lookup with no network shows the
        // connection toast rather than the group-specific one.
        if (ConnectionErrors.isConnectionError(t)) {
            Toast.makeText(this, R.string.error_noconnection, Toast.LENGTH_LONG).show()
        } else if (TaskIds.isTaskIdOf(taskId, "getusersingroupt01")) {
            Toast.makeText(this, R.string.error_get_users_in_group, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Reports to BaseActivity that no progress indicator is wanted for these tasks.
     */
    override fun shouldShowProgress(): Boolean {
        return false
    }


    private fun showRanking(result: CompleteRanking) {
        // Each ranking result replaces the previous fragment with a new one. The subtitle uses
        // parentGroupUri as it stands at that moment and falls back to an empty string if the
        // group lookup has not stored one yet.
        val ranking = PointRankingContainerFragment.newInstance(fragmentKey, gameName)
        ranking.rankingData = result
        ranking.title = categoryName
        ranking.subtitle = parentGroupUri ?: ""
        supportFragmentManager.beginTransaction().let {
            it.replace(R.id.activity_pointranking_fragment, ranking)
            it.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            it.commit()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IdNamePair) {
        selectedGroupUri = event.itemName
        // The members of event.itemId are fetched, and the result returns through onTaskFinished
        // under the getusersingroupt01 prefix.
        GroupMembersTask(this, TaskIds.newTaskId("getusersingroupt01"), event.itemId, 0, 0).startTask(this).execute()
    }

    private fun showUsersDialog(groupName: String, users: List<User>) {
        // Puts one member per line by completeName; an empty list gives an empty dialog body.
        val usersString = users.joinToString(
                separator = "\n",
                transform = { it.completeName })
        UserGroupDialog(this, groupName, usersString).show()
    }

    companion object {
        fun start(context: Context, gameName: String?, gameId: String?, executionId: String, caseId: String?, catName: String?) {
            val intent = Intent(context, PointRankingActivity::class.java)
            gameName?.let {
                gameId?.let {
                    intent.putExtra("com.selvario.client.android.app.eboca.activity.GamesListActivity.Companion.GAME_NAME", gameName)
                    intent.putExtra("com.selvario.client.android.app.eboca.activity.GamesListActivity.Companion.GAME_ID", gameId)
                }
            }
            intent.putExtra("com.selvario.client.android.app.eboca.activity.GamesListActivity.Companion.EXECUTION_ID", executionId)
            // caseId falls back to an empty string so this extra is always present; catName is
            // stored even when null.
            intent.putExtra("com.selvario.client.android.app.eboca.activity.GamesListActivity.Companion.CASE_ID", caseId ?: "")
            intent.putExtra("com.selvario.client.android.app.eboca.activity.GamesListActivity.Companion.CAT_NAME", catName)
            context.startActivity(intent)
        }
    }
}
