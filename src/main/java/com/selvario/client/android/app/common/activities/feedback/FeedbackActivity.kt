/*
 * Shows the current user's feedback history with their name and picture, reloading both on every
 * onResume and once from onCreate through a posted refresh. loadData starts two background tasks
 * whose results come back through onTaskFinished and are told apart by task id prefix. Feedback
 * pages are sorted by creation date and placed in a new FeedbackHistoryFragment that replaces the
 * previous one. The floating button opens UVUCUserListActivity in feedback mode.
 */
package com.selvario.client.android.app.common.activities.feedback

import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.widget.Toast
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.activities.uvuc.UVUCUserListActivity
import com.selvario.client.android.app.common.activity.ConnectionErrors
import com.selvario.client.android.app.common.activity.TaskIds
import com.selvario.client.android.app.common.background.BaseActivity
import com.selvario.client.android.app.common.requests.FeedbackHistoryTask
import com.selvario.client.android.app.common.requests.FeedbackPage
import com.selvario.client.android.app.common.requests.UserInfo
import com.selvario.client.android.app.common.requests.UserInfoTask
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView
import com.selvario.client.android.app.common.ui.TypeFaceTextView
import com.selvario.client.android.app.common.util.AppUtils
import com.selvario.client.android.app.common.view.Refreshable
import com.selvario.platform.model.ExtendedUserFeedback
import java.util.ArrayList

class FeedbackActivity : BaseActivity(), Refreshable {

    private var feedbackPages: List<FeedbackPage> = ArrayList()

    /**
     * Taken from the intent in onCreate, true when the extra is absent, and exposed through
     * isShowSelf.
     */
    private var showSelf = true

    var userIndex = 0

    private class FeedbackComparator<T> : Comparator<T> {
        /**
         * Sorts by creationDate ascending, oldest first; compareValues puts a null date before any
         * non-null one. Items that are not ExtendedUserFeedback throw ClassCastException.
         */
        override fun compare(feedback: T, t1: T): Int = compareValues((feedback as ExtendedUserFeedback).creationDate, (t1 as ExtendedUserFeedback).creationDate)
    }

    override fun refresh() {
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_feedback)

        setupToolbar(true, true)

        val intentExtras = intent
        showSelf = intentExtras.getBooleanExtra(EXTRA_SHOW_SELF, true)

        // Posting the refresh lets onCreate finish before loadData starts the tasks.
        AppUtils.runOnMainThread { refresh() }

        findViewById<FloatingActionButton>(R.id.new_feedback_item)!!.setOnClickListener {
            UVUCUserListActivity.start(
                this,
                null, null, UVUCUserListActivity.MODE_FEEDBACK,
                true
            )
        }
    }

    private fun showUser(name: String, img: String?) {
        // Both views must exist in activity_feedback, because the double-bang operators throw
        // otherwise.
        val nameField = findViewById<TypeFaceTextView>(R.id.act_feedback_history_user_name)!!
        val user_img = findViewById<DynamicLoadingImageView>(R.id.act_feedback_history_user_img)!!
        nameField.text = name
        if (img != null && img != "") {
            // Any value starting with "http", https included, is used as a full URL; anything else
            // is resolved through clients.getImageUrl.
            if (img.startsWith("http")) {
                user_img.setImageURL(img)
            } else {
                user_img.setImageURL(SelvarioApplication.get(this).clients.getImageUrl(img))
            }
        }
    }

    val isShowSelf: Boolean
        get() = showSelf

    private fun loadData() {
        UserInfoTask(this, newTaskId("getuserinfot01")).startTask(this).execute()
        // The two tasks run independently, so the user info and the list may arrive in either
        // order.
        FeedbackHistoryTask(this, newTaskId("getAllFeedback")).startTask(this).execute()
    }

    override fun shouldShowProgress(): Boolean = false

    override fun onTaskFinished(taskId: String, o: Any?) {
        super.onTaskFinished(taskId, o)
        if (hasTaskPrefix(taskId, "getAllFeedback")) {
            val feedbackPages = o as List<FeedbackPage>
            // Each page's list is sorted in place before display.
            feedbackPages.forEach { it.feedbacks.sortWith(FeedbackComparator()) }
            showFeedbackList(feedbackPages)
        } else if (hasTaskPrefix(taskId, "getuserinfot01")) {
            val userInfo = o as UserInfo
            // A null picture becomes an empty string, which showUser skips, so the image view
            // keeps what it had.
            showUser(userInfo.name ?: "", userInfo.profilePic ?: "")
        }
    }

    override fun onTaskFailed(taskId: String, e: Throwable?, message: String?) {
        e!!.printStackTrace()
        // A connection error shows its toast whatever task failed; otherwise only a failed
        // feedback load shows a message, and user info failures stay silent.
        if (ConnectionErrors.isConnectionError(e)) {
            Toast.makeText(this, R.string.error_noconnection, Toast.LENGTH_SHORT).show()
        } else if (TaskIds.isTaskIdOf(taskId, "getAllFeedback")) {
            Toast.makeText(this, R.string.error_no_feedbacks, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showFeedbackList(feedbackPages: List<FeedbackPage>) {
        val fragment = FeedbackHistoryFragment.newInstance()
        // groups is set before the commit, so the fragment has its data when it is attached.
        fragment.groups = feedbackPages

        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.activity_feedback_history_fragment, fragment)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    companion object {
        private const val EXTRA_HISTORY_IMG = "com.selvario.client.android.app.common.INTENT_FEEDBACK_HISTORY_IMG"
        private const val EXTRA_HISTORY_NAME = "com.selvario.client.android.app.common.INTENT_FEEDBACK_HISTORY_NAME"
        private val EXTRA_SHOW_SELF = "com.selvario.client.android.app.common.INTENT_FEEDBACK_HISTORY_SHOW_SELF"
    }
}
