/*
 * Shows the user-versus-user challenge history as a pull-to-refresh list and lets the user start a
 * new challenge or open a waiting one. onCreate reads the game list and menu fragment from the
 * application data store under intent-supplied keys, sets up the points header, the FAB and the
 * swipe container, and then posts the first load. loadChallenges starts a LoadChallengesTask
 * tagged "getUVUList", and the result comes back through onTaskFinished, which stores the points,
 * filters and orders the challenges and binds the adapter. onTaskFailed stops the spinner and
 * reports the error. The swipe gesture, refresh() and onResume all go through loadChallenges.
 */
package com.selvario.client.android.app.common.activities.uvuc

import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.activity.ConnectionErrors
import com.selvario.client.android.app.common.activity.TaskIds
import com.selvario.client.android.app.common.background.BaseActivity
import com.selvario.client.android.app.common.background.addFragment
import com.selvario.client.android.app.common.dialog.MessageDialog
import com.selvario.client.android.app.common.history.ChallengeHistoryAdapter
import com.selvario.client.android.app.common.model2.ItemBase
import com.selvario.client.android.app.common.requests.LoadChallengesTask
import com.selvario.client.android.app.common.requests.UserVsUserChallengeData
import com.selvario.client.android.app.common.requests.UserVsUserChallengeGameItem
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView
import com.selvario.client.android.app.common.ui.TypeFaceTextView
import com.selvario.client.android.app.common.util.AppUtils
import com.selvario.client.android.app.common.util.ChallengeUtils.getSelfState
import com.selvario.client.android.app.common.view.Refreshable

class UVUCHistoryActivity : BaseActivity(), Refreshable {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uvuc_challenge_history)

        setupToolbar(true, true)

        showUpdateMenu(true)
        AppUtils.showTutorial(this, {
            // The tutorial callback may run off the main thread, so the help screen is started
            // through runOnUiThread.
            runOnUiThread { UVUCHelpActivity.companion.start(this@UVUCHistoryActivity) }
        }, tutorialId)

        // The intent carries only data-store keys; the list and fragment objects themselves come
        // from the data store, and a missing or non-Fragment menu entry leaves menuFragment null.
        gameList = SelvarioApplication.get(this).getDataStore()
                .take<Any>(getIntent().getStringExtra(GAME_LIST_EXTRA)) as List<ItemBase>?
        menuFragment = SelvarioApplication.get(this).getDataStore()
                .take<Any>(getIntent().getStringExtra(MENU_EXTRA)) as? Fragment
        if (menuFragment != null) {
            addFragment(this, menuFragment!!)
        }

        // userPoints stays null unless the extra was passed, and a null value hides the points
        // label below.
        if (getIntent().hasExtra(USER_POINTS_EXTRA))
            userPoints = intent.extras!!.getInt(USER_POINTS_EXTRA)

        if (userPoints != null) {
            val pointsStr = getString(R.string.challenge_titlebar_points_N)
            val text = findViewById<TypeFaceTextView>(R.id.title_user_points)!!
            text.text = pointsStr.format(userPoints)
        } else {
            findViewById<TypeFaceTextView>(R.id.title_user_points)!!.visibility = View.GONE
        }

        val fab = findViewById<FloatingActionButton>(R.id.new_uvu_challenge)!!
        fab.setOnClickListener {
            // The button is disabled to block repeated launches; onResume enables it again when
            // the user comes back.
            fab.isEnabled = false
            UVUCUserListActivity.start(this@UVUCHistoryActivity, userPoints,
                    menuFragment, UVUCUserListActivity.MODE_DEFAULT, true)
        }

        swipeContainer = findViewById<SwipeRefreshLayout>(R.id.swipe_container)
        swipeContainer!!.setColorSchemeResources(android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark,
                android.R.color.holo_red_dark)

        swipeContainer!!.setOnRefreshListener {
            swipeContainer!!.isRefreshing = true
            loadChallenges(true)
        }

        // Posting defers the first refresh until the layout is attached, so the spinner shows
        // while the initial load runs.
        swipeContainer!!.post(Runnable {
            swipeContainer!!.isRefreshing = true
            loadChallenges(true)
        })

        setupInfoButton()
    }

    private fun setupInfoButton() {
        val infoButton = findViewById<ImageButton>(R.id.title_challenge_info)
        infoButton?.setOnClickListener {
            MessageDialog(this, null, null, R.layout.uvuc_info_dialog,
                    getString(R.string.commstate_close), null, null).show()
        }
    }

    private var swipeContainer: SwipeRefreshLayout? = null

    /**
     * Only results whose task id carries the "getUVUList" prefix are handled here; other tasks are
     * ignored.
     */
    override fun onTaskFinished(taskId: String, result: Any?) {
        if (hasTaskPrefix(taskId, "getUVUList")) {
            swipeContainer!!.isRefreshing = false
            val data = result as UserVsUserChallengeData

            // As we are in the History, we can get the user points from the result
            userPoints = data.points

            challenges = data.items

            // Keep only the challenges that have both users set
            if (challenges != null) {
                challenges = challenges!!.
                    filter { it.uvuc.user1 != null && it.uvuc.user2 != null }.
                    toMutableList()
            }

            val noChallenges = findViewById<TypeFaceTextView>(R.id.uvu_no_challenges)!!
            val challengeCnt = findViewById<SwipeRefreshLayout>(R.id.swipe_container)!!
            // A null or empty list after filtering swaps the swipe container for the "no
            // challenges" text.
            if (challenges?.isEmpty() ?: true) {
                noChallenges.visibility = View.VISIBLE
                challengeCnt.visibility = View.GONE
            } else {
                noChallenges.visibility = View.GONE
                challengeCnt.visibility = View.VISIBLE
                if (challenges != null) {
                    val finishedChallenges = challenges!!.
                        filter { it.uvuc.isFinished }.
                        sortedWith(FinishTimestampComparator())

                    val selfUserId = SelvarioApplication.get(this).loginUser

                    // A challenge counts as ready when it is unfinished and getSelfState reports
                    // "waiting" for the logged-in user; unfinished challenges in any other state
                    // go to the middle group.
                    val readyChallenges = challenges!!.
                        filter { !it.uvuc.isFinished && getSelfState(it.uvuc, selfUserId) == "waiting" }.
                        sortedWith(CreationTimestampComparator())

                    val otherChallenges = challenges!!.
                        filter { !it.uvuc.isFinished && getSelfState(it.uvuc, selfUserId) != "waiting" }.
                        sortedWith(CreationTimestampComparator())

                    // Waiting challenges first, then the other open ones, then the finished ones
                    challenges = (readyChallenges + otherChallenges + finishedChallenges).toMutableList()
                }

                val mRecyclerView = findViewById<RecyclerView>(R.id.challenge_history)!!
                mRecyclerView.layoutManager = LinearLayoutManager(this)
                // The adapter is rebuilt on every successful load. A click opens the info screen
                // only for an unfinished challenge in the "waiting" state, and only while no task
                // is running.
                mRecyclerView.adapter = ChallengeHistoryAdapter(this, challenges!!,
                    { challenge: UserVsUserChallengeGameItem, _: Int, profPic: DynamicLoadingImageView ->
                        val loginUser = SelvarioApplication.get(this).loginUser
                        val self = getSelfState(challenge.uvuc, loginUser)
                        if (!challenge.uvuc.isFinished && self.equals("waiting"))
                            if (!hasRunningTasks()) {
                                UVUCInfoActivity.LAUNCHER.launch(this, profPic, challenge,
                                        userPoints, menuFragment)
                            }
                    }
                )

                // onTaskFinished runs on every refresh, so the flag keeps the divider from being
                // added to the same RecyclerView more than once.
                if (!decoratorAdded) {
                    val dividerItemDecoration = DividerItemDecoration(
                            mRecyclerView.context,
                            (mRecyclerView.layoutManager as LinearLayoutManager).orientation)
                    var drawable = ContextCompat.getDrawable(baseContext,
                            R.drawable.recycler_item_decorator)
                    dividerItemDecoration.setDrawable(drawable!!)
                    mRecyclerView.addItemDecoration(dividerItemDecoration)
                    decoratorAdded = true
                }
            }
        }
    }

    /**
     * Negating the timestamps gives descending order, newest first: finish times 200 and 100
     * compare as -200 < -100, so 200 sorts ahead.
     */
    private class FinishTimestampComparator<T> : Comparator<T> {
        override fun compare(c0: T, c1: T): Int {
            val o0 = (c0 as UserVsUserChallengeGameItem).uvuc
            val o1 = (c1 as UserVsUserChallengeGameItem).uvuc
            return compareValues(-o0.finishTimestamp,
                -o1.finishTimestamp)
        }
    }

    /**
     * Same descending ordering as above, applied to creation time for the open challenges.
     */
    private class CreationTimestampComparator<T> : Comparator<T> {
        override fun compare(c0: T, c1: T): Int {
            val o0 = (c0 as UserVsUserChallengeGameItem).uvuc
            val o1 = (c1 as UserVsUserChallengeGameItem).uvuc
            return compareValues(-o0.creationTimestamp,
                -o1.creationTimestamp)
        }
    }

    /**
     * A connection error shows a generic toast for any task; otherwise the history-specific toast
     * is shown only for "getUVUList" tasks.
     */
    override fun onTaskFailed(taskId: String, e: Throwable?, targetId: String?) {
        e!!.printStackTrace()
        swipeContainer!!.isRefreshing = false
        if (ConnectionErrors.isConnectionError(e)) {
            Toast.makeText(this, R.string.error_noconnection, Toast.LENGTH_SHORT).show()
        } else if (TaskIds.isTaskIdOf(taskId, "getUVUList")) {
            Toast.makeText(this, R.string.uvuc_error_history_get, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The swipe container's own spinner shows loading, so the base progress indicator is turned
     * off.
     */
    override fun shouldShowProgress(): Boolean {
        return false
    }

    override fun refresh() {
        loadChallenges(true)
    }

    /**
     * If a task is already running, the call returns without loading. This means the load posted
     * in onCreate and the one in onResume do not both start.
     */
    private fun loadChallenges(forceReload: Boolean) {

        if (hasRunningTasks()) return

        // When forceReload is true, the game list taken from the data store is replaced by an
        // empty list. The final argument is true only when userPoints is known.
        if (forceReload || gameList == null) {
            gameList = emptyList()
        }
        LoadChallengesTask(this, newTaskId(
                "getUVUList"),
            gameList as List<ItemBase>, false, false, 0, 0, userPoints != null
            ).startTask(this).execute()
    }

    /**
     * Reloads on every return to the screen so that challenges changed in other activities are
     * shown.
     */
    override fun onResume() {
        super.onResume()
        findViewById<FloatingActionButton>(R.id.new_uvu_challenge)!!.isEnabled = true
        loadChallenges(true)
    }

    private var menuFragment: Fragment? = null
    private var gameList: List<ItemBase>? = null
    private var challenges: List<UserVsUserChallengeGameItem>? = null
    private var decoratorAdded = false
    private var userPoints: Int? = null
    private var tutorialId = "Tutorial_uvuc"

    /**
     * Callers use userPointsKey and menuKey to build the launching intent; the game-list key is
     * not exposed here.
     */
    companion object {

        private val GAME_LIST_EXTRA = "com.selvario.client.android.app.common" + ".GameListForUVUChallenge"
        private val USER_POINTS_EXTRA = "com.selvario.client.android.app.common" + ".USER_POINTS_INTENT"
        private val MENU_EXTRA = "com.selvario.client.android.app.common" + ".MENU_INTENT"

        val userPointsKey: String
            get() = USER_POINTS_EXTRA
        val menuKey: String
            get() = MENU_EXTRA
    }
}
