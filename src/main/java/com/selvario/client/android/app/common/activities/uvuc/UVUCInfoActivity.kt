/*
 * Shows a detail screen for one two-user challenge item, fills the two player slots, a points
 * title and an intro text, and lets the login user start the challenge. launch puts the item, the
 * optional points and the optional menu fragment into the application's data store and passes only
 * their keys and the points as intent extras. onCreate reads them back, and onSaveInstanceState
 * stores the item again so a recreated screen can find it. The challenge button starts one of two
 * background tasks. onTaskFinished and onTaskFailed match each task by its id prefix and then
 * either open ChallengeActivity or show a toast.
 */
package com.selvario.client.android.app.common.activities.uvuc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.activities.ChallengeActivity
import com.selvario.client.android.app.common.activity.ConnectionErrors
import com.selvario.client.android.app.common.activity.TaskIds
import com.selvario.client.android.app.common.background.BaseActivity
import com.selvario.client.android.app.common.background.addFragment
import com.selvario.client.android.app.common.model2.ItemBase
import com.selvario.client.android.app.common.model2.CaseTaskItem
import com.selvario.client.android.app.common.requests.AcceptSegmentationTask
import com.selvario.client.android.app.common.requests.TaskStatusUpdater
import com.selvario.client.android.app.common.requests.UserVsUserChallengeGameItem
import com.selvario.client.android.app.common.requests.UserInfo
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView
import com.selvario.client.android.app.common.ui.TypeFaceButton
import com.selvario.client.android.app.common.ui.TypeFaceTextView
import com.selvario.client.android.app.common.util.getDisplayName
import com.selvario.client.android.app.common.util.getProfilePicture
import com.selvario.client.android.app.common.util.ChallengeUtils.getSegmentationIdByName
import com.selvario.client.android.app.common.util.isOtherUser
import com.selvario.client.android.app.common.util.ChallengeUtils.isUser1

import es.bellalia.citius.hmb.model.ExtendedUser

class UVUCInfoActivity : BaseActivity() {
    private var menuFragment: Fragment? = null
    /**
     * Set in onCreate, which finishes the screen when the lookup yields no item, so the later
     * non-null assertions rely on onCreate having got past that lookup.
     */
    private var currentItem: UserVsUserChallengeGameItem? = null
    /**
     * Stays null when the intent carries no points extra; the title is then hidden and null is
     * passed on to ChallengeActivity.
     */
    private var points: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_uvuc_challenge_info)
        setupToolbar(true, attachMenuFragment = true)

        val app = SelvarioApplication.get(this)
        // The extra holds a data store key rather than the fragment itself; an entry that is not a
        // Fragment leaves menuFragment null and nothing is added.
        menuFragment = app.dataStore.take<Any>(intent.getStringExtra(UVUCHistoryActivity.menuKey)) as? Fragment
        menuFragment?.let { addFragment(it) }
        // the item is kept in the saved state when the screen is made anew; a new process has lost it
        currentItem = app.dataStore.take<Any>((savedInstanceState ?: intent.extras!!).getString("com.selvario.client.android.app.selvario-common.GAME_LIST_ITEM")) as? UserVsUserChallengeGameItem ?: return finish()
        // The extra is read only if present, so a missing extra leaves points null instead of
        // getInt's default of 0.
        if (intent.hasExtra(UVUCHistoryActivity.userPointsKey)) {
            points = intent.extras!!.getInt(UVUCHistoryActivity.userPointsKey)
        }
        // With points set, the value fills the title's format string, for example 120 replaces its
        // placeholder; otherwise the title view is removed from the layout.
        points?.run {
            val pointsStr = getString(R.string.challenge_titlebar_points_N)
            findViewById<TypeFaceTextView>(R.id.title_user_points)!!.text = String.format(pointsStr, this)
        } ?: run { findViewById<TypeFaceTextView>(R.id.title_user_points)!!.visibility = View.GONE }

        val user1 = currentItem!!.uvuc.user1
        val user2 = currentItem!!.uvuc.user2
        val loginUser = app.loginUser

        bindUsers(user1, user2, loginUser)

        findViewById<TypeFaceButton>(R.id.challenge_btn)!!.setOnClickListener { handleChallengeAction() }

        val textView = findViewById<TypeFaceTextView>(R.id.challege_info_text)!!
        // isUser1 decides whether the login user is user1 of the pair, which picks the challenge
        // intro over the challenged one.
        val textFormat = if (isUser1(currentItem!!.uvuc, loginUser)) R.string.uvuc_challege_info_text_challenge else R.string.uvuc_challege_info_text_challenged
        val textIntro = getString(textFormat)
        // The layout's own text serves as a format string: the uvuc_played_points integer fills
        // it, and the chosen intro is then placed before it with a space.
        val text = textView.text.toString()
        val playedPoints = resources.getInteger(R.integer.uvuc_played_points)
        val textRest = String.format(text, playedPoints)
        textView.text = "$textIntro $textRest"
    }

    /**
     * user1 goes into the "you" slots when isOtherUser reports it is not the login user; in every
     * other case user2 does, and only the "you" image gets the shared transition name.
     */
    private fun bindUsers(user1: ExtendedUser, user2: ExtendedUser, loginUser: String) {
        val user1Info = UserInfo(user1.getDisplayName(this), user1.getProfilePicture(), null, null, -1)
        val user2Info = UserInfo(user2.getDisplayName(this), user2.getProfilePicture(), null, null, -1)
        if (user1.isOtherUser(loginUser)) {
            bindUserView(user1Info, R.id.frag_challenge_info_you, R.id.frag_uvu_challenge_info_text_you, true)
            bindUserView(user2Info, R.id.frag_challenge_info_me, R.id.frag_uvu_challenge_info_text_me, false)
        } else {
            bindUserView(user1Info, R.id.frag_challenge_info_me, R.id.frag_uvu_challenge_info_text_me, false)
            bindUserView(user2Info, R.id.frag_challenge_info_you, R.id.frag_uvu_challenge_info_text_you, true)
        }
    }

    private fun bindUserView(user: UserInfo, imageId: Int, textId: Int, shareTransition: Boolean) {
        val text = findViewById<TypeFaceTextView>(textId)!!
        val image = findViewById<DynamicLoadingImageView>(imageId)!!

        // transitionName exists only from API 21; "profile_pic" must match the name launch passes
        // to makeSceneTransitionAnimation so the tapped image animates into this view.
        if (Build.VERSION.SDK_INT >= 21 && shareTransition) {
            image.transitionName = "profile_pic"
        }

        text.text = user.name
        val profilePic: String? = user.profilePic
        // A null or empty picture falls back to the bundled placeholder; a value starting with
        // "http" is used as a full URL, and any other value is resolved through
        // clients.getImageUrl.
        if (profilePic == null || profilePic.isEmpty()) {
            image.setImageResource(R.mipmap.user_profile_pic)
        } else {
            image.setImageURL(if (profilePic.startsWith("http")) profilePic else SelvarioApplication.get(this).clients.getImageUrl(profilePic))
        }
    }

    /**
     * Set when the segmentation accept task starts; onTaskFinished compares item labels against
     * it.
     */
    private var opponentLogin: String? = null

    private fun handleChallengeAction() {
        val item = currentItem!!.gameItem
        val uvuc = currentItem!!.uvuc

        // Only unselected items start a task, and a tap is ignored while any task is still
        // running.
        if (!item.isSelected()) {
            if (hasRunningTasks()) return
            if (item.isSegmentation) {
                val segmentationId = getSegmentationIdByName(uvuc, SelvarioApplication.get(this).loginUser)
                opponentLogin = segmentationId
                // The same prefix is what onTaskFinished and onTaskFailed test with isTaskIdOf, so
                // the three places must change together.
                val taskId = TaskIds.newTaskId("acceptwf")
                AcceptSegmentationTask(this, taskId).startTask(this).execute(segmentationId)
            } else {
                // Every non-segmentation item is cast to CaseTaskItem; its task is started only if
                // the task list is non-empty, otherwise a toast is shown.
                val caseItem = item as CaseTaskItem
                val taskList = caseItem.caseTaskList
                if (taskList != null && taskList.taskList != null && taskList.taskList.size > 0) {
                    val taskId = TaskIds.newTaskId("GetTaskWithStates")
                    TaskStatusUpdater(this, taskId, caseItem).startTask(this).execute()
                }
                else Toast.makeText(this, R.string.error_no_task_avail, Toast.LENGTH_SHORT).show()
            }
        } else {
            // Selected items only read their task list
            val caseItem = item as CaseTaskItem
            val taskList = caseItem.caseTaskList
            val cases = taskList.taskList
        }
    }

    override fun onTaskFinished(taskId: String, output: Any?) {
        if (TaskIds.isTaskIdOf(taskId, "acceptwf")) {
            // A null output throws at this assertion; the cast to a list is unchecked.
            val descriptors = (output as List<ItemBase>?)!!

            // Takes the case task list of the first non-segmentation item whose label equals
            // opponentLogin; no match gives null and leads to the toast below.
            val descriptor = descriptors.filter { !it.isSegmentation && it.label == opponentLogin }
                    .map { (it as CaseTaskItem).caseTaskList }.firstOrNull()
            if (descriptor != null && descriptor.taskList != null && descriptor.taskList.size > 0) {
                ChallengeActivity.startForResultWithPoints(this, descriptor, 0, 0, points)
                // This screen finishes once ChallengeActivity has been started, so going back does
                // not return here.
                finish()
            } else {
                Toast.makeText(this, R.string.error_no_task_avail, Toast.LENGTH_SHORT).show()
            }
            return
        }

        if (TaskIds.isTaskIdOf(taskId, "GetTaskWithStates")) {
            val itemBase = output as CaseTaskItem
            val taskList = itemBase.caseTaskList
            if (taskList != null && taskList.taskList != null && taskList.taskList.size > 0) {
                // A missing position opens the challenge at index 0.
                val position = itemBase.position ?: 0
                ChallengeActivity.startForResultWithPoints(this, taskList, 0, position, points)
                finish()
            } else {
                Toast.makeText(this, R.string.error_no_task_avail, Toast.LENGTH_SHORT).show()
            }
            return
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current item under the same name onCreate reads from the saved state, so each
        // save yields a new data store key.
        outState.putString("com.selvario.client.android.app.selvario-common.GAME_LIST_ITEM", SelvarioApplication.get(this).dataStore.put(currentItem))
    }

    override fun shouldShowProgress(): Boolean {
        return false
    }

    /**
     * e is asserted non-null. Connection errors get one shared toast whatever the task was; other
     * failures pick a toast by task-id prefix, and unknown ids show nothing.
     */
    override fun onTaskFailed(taskId: String, e: Throwable?, status: String?) {
        e!!.printStackTrace()
        if (ConnectionErrors.isConnectionError(e)) {
            Toast.makeText(this, R.string.error_noconnection, Toast.LENGTH_SHORT).show()
            return
        }

        if (TaskIds.isTaskIdOf(taskId, "acceptwf")) {
            Toast.makeText(this, R.string.uvuc_error_info, Toast.LENGTH_SHORT).show()
        } else if (TaskIds.isTaskIdOf(taskId, "GetTaskWithStates")) {
            Toast.makeText(this, R.string.error_get_task_states, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Finishing after the transition lets the shared profile image animate back to the
                // screen that launched this one.
                supportFinishAfterTransition()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object LAUNCHER {
        @Synchronized
        fun launch(activityContext: Context, imageView: DynamicLoadingImageView?, item: UserVsUserChallengeGameItem, userPoints: Int?, menuFragment: Fragment?) {
            val launchIntent = Intent(activityContext, UVUCInfoActivity::class.java).apply {
                val cache = SelvarioApplication.get(activityContext).dataStore
                putExtra("com.selvario.client.android.app.selvario-common.GAME_LIST_ITEM", cache.put(item))
                // An absent userPoints adds no extra, which onCreate turns into a hidden points
                // title.
                userPoints?.run { putExtra(UVUCHistoryActivity.userPointsKey, toInt()) }
                menuFragment?.run {
                    val key = SelvarioApplication.get(activityContext).dataStore.put(this)
                    putExtra(UVUCHistoryActivity.menuKey, key)
                }
            }
            imageView?.run { activityContext.startActivity(launchIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(activityContext as Activity, imageView, "profile_pic").toBundle()) }
                    ?: activityContext.startActivity(launchIntent)
        }
    }
}
