/*
 * Plays the tasks of one case. onCreate reads a data store key from the launching intent or the
 * saved state, takes the case's task list under it, and builds a TaskItem for the task at the
 * current index. showTask puts in the fragment of the first OperatorHandler module that supports
 * that item, or UnknownFragment. Hosted fragments reach this activity through getTaskState to read
 * taskItem and to call finishTask or finishWithCode. onSaveInstanceState writes the list key,
 * index and points back so a recreated activity rebuilds the same task, and the workflow's
 * TutorialStep stays attached from onCreate until onDestroy.
 */
package com.selvario.client.android.app.common.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.background.BaseActivity
import com.selvario.client.android.app.common.challenge.BaseChallengeFragment
import com.selvario.client.android.app.common.challenge.UnknownFragment
import com.selvario.client.android.app.common.config.tutorial.TutorialStep
import com.selvario.client.android.app.common.dialog.TaskDialog
import com.selvario.client.android.app.common.model2.TaskItem
import com.selvario.client.android.app.common.requests.SkipTask
import com.selvario.client.android.app.common.services.ActivityResolver
import com.selvario.client.android.app.common.services.OperatorHandler
import com.selvario.client.android.app.common.view.PhotoScreen
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor
import uk.co.senab.photoview.PhotoView

/**
 * Plays the tasks of a case, one challenge fragment at a time.
 */
class ChallengeActivity : BaseActivity(), PhotoScreen {

    private lateinit var caseTaskList: CaseTaskListWithDescriptor
    /**
     * Index into caseTaskList.taskList of the task shown; only finishTask moves it forward.
     */
    private var taskIndex = 0
    /**
     * Null when no EXTRA_POINTS was given; then the points are neither saved nor handed on.
     */
    private var points: Int? = null
    /**
     * Attached in onCreate, refreshed on each task shown, and detached in onDestroy.
     */
    private lateinit var style: TutorialStep

    /** The task being played */
    var taskItem: TaskItem? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // the challenge fragment is made anew from the saved task: the fragments are not restored
        super.onCreate(null)
        val app = SelvarioApplication.get(this)
        // A recreated activity reads its own saved state, and a new one reads the intent extras;
        // both carry the same keys, so the steps below work for either.
        val state = savedInstanceState ?: intent.extras!!
        // A null result from the data store fails here with a NullPointerException.
        caseTaskList = app.dataStore.take<CaseTaskListWithDescriptor>(state.getString(EXTRA_CASE_TASK_LIST))!!
        taskIndex = state.getInt(EXTRA_TASK_INDEX)
        // Bundle.getInt gives 0 for a missing key, so without this check unknown points would
        // become 0 points.
        if (state.containsKey(EXTRA_POINTS)) {
            points = state.getInt(EXTRA_POINTS)
        }
        // Built before showTask and before any fragment asks for it through getTaskState.
        taskItem = createTaskItem(taskIndex)

        setContentView(R.layout.activity_challenge)
        setupToolbar(true, true)
        findViewById<View>(R.id.activity_challenge_tasktitle_skipBtn)!!.setOnClickListener { confirmSkip() }
        // attachTo must come before showTask, which calls style.refresh.
        style = app.apiServices.tutorialProvider.getStepFor(caseTaskList.workflow)
        style.attachTo(this)
        showTask()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the data store key goes into the bundle; the list itself stays in the data store.
        outState.putString(EXTRA_CASE_TASK_LIST, SelvarioApplication.get(this).dataStore.put(caseTaskList))
        outState.putInt(EXTRA_TASK_INDEX, taskIndex)
        points?.let { outState.putInt(EXTRA_POINTS, it) }
    }

    override fun onDestroy() {
        style.detachFrom(this)
        super.onDestroy()
    }

    /**
     * The case-level fields are the same for every index; only name and task change. An index
     * outside taskList fails.
     */
    private fun createTaskItem(index: Int): TaskItem {
        val task = caseTaskList.taskList[index]
        val item = TaskItem()
        item.uri = caseTaskList.workflow.uri
        item.title = caseTaskList.executionId
        item.subtitle = caseTaskList.caseId
        item.workflow = caseTaskList.workflow
        item.name = task.getURI()
        item.task = task
        return item
    }

    /** Shows the fragment of the first registered OperatorHandler that supports the current task */
    private fun showTask() {
        val item = taskItem!!
        // When several handlers support the item, their registration order decides which one is
        // used.
        val handler = SelvarioApplication.get(this).getModules(OperatorHandler::class.java).firstOrNull { it.isSupported(item) }
        val fragment = handler?.createFragment(item) ?: UnknownFragment()
        // replace keeps a single challenge fragment in the container, which onBackPressed looks up
        // by that container id.
        supportFragmentManager.beginTransaction()
            .replace(R.id.activity_challenge_fragment, fragment)
            .commit()
        style.refresh(this)
    }

    /**
     * The current task was completed: opens the transition screen of the registered ActivityResolver,
     * or plays the next task of the case, or ends.
     */
    fun finishTask() {
        // A registered resolver takes precedence: after its screen starts, this activity ends with
        // RESULT_OK, and the remaining tasks are not played here.
        val resolver = SelvarioApplication.get(this).getModule(ActivityResolver::class.java)
        if (resolver != null) {
            val intent = Intent(this, resolver.getActivityClass(taskItem))
            intent.putExtra(EXTRA_TASK_ITEM, SelvarioApplication.get(this).dataStore.put(taskItem))
            points?.let { intent.putExtra(EXTRA_POINTS, it) }
            startActivity(intent)
            finishWithCode(completedResultCode())
        } else if (taskIndex + 1 < caseTaskList.taskList.size) {
            taskIndex++
            taskItem = createTaskItem(taskIndex)
            showTask()
        } else {
            finishWithCode(completedResultCode())
        }
    }

    /** Skips the current task once the user confirms; the server allows it when the task waits for "skip" */
    private fun confirmSkip() {
        val item = taskItem!!
        TaskDialog.create(this, item.task, item) {
            // Its result comes back in onTaskFinished under a key with the SKIP_TASK prefix.
            val task = SkipTask(this, newTaskId(SKIP_TASK), item)
            startTask(task)
            task.execute()
        }.showDialog()
    }

    override fun onTaskFinished(requestKey: String, taskEventResult: Any?) {
        // Only a Boolean true result counts; false, null or any other value keeps the current task
        // on screen.
        if (hasTaskPrefix(requestKey, SKIP_TASK) && taskEventResult == true) {
            finishTask()
        }
    }

    fun finishWithCode(code: Int) {
        // The code is what the caller of startForResult receives.
        setResult(code)
        finish()
    }

    fun setTitleText(title: String?) {
        findViewById<TextView>(R.id.activity_challenge_tasktitle_title)!!.text = title
    }

    fun setTitleRes(titleRes: Int) {
        setTitleText(getString(titleRes))
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.activity_challenge_fragment)
        // The fragment may consume the back press first, for example to close its own view.
        if (fragment is BaseChallengeFragment && fragment.handleBackPress()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * These overrides give PhotoScreen the views of activity_challenge.
     */
    override fun getRootLayout(): ViewGroup = findViewById<ViewGroup>(R.id.activity_challenge_root)!!

    override fun getContentView(): View = findViewById<View>(R.id.activity_challenge_content)!!

    override fun getPhotoView(): PhotoView = findViewById<PhotoView>(R.id.activity_challenge_photo)!!

    override fun getToolbar(): ViewGroup = findViewById<Toolbar>(R.id.toolbar)!!

    override fun setProgressVisible(visible: Boolean) {
        findViewById<View>(R.id.activity_challenge_progress)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        private const val EXTRA_CASE_TASK_LIST = "com.selvario.client.android.app.common.CASE_TASK_LIST"
        private const val EXTRA_TASK_INDEX = "com.selvario.client.android.app.common.TASK_INDEX"

        /** Data store key (SelvarioApplication.getDataStore().take) of the TaskItem handed to the transition screen */
        const val EXTRA_TASK_ITEM = "com.selvario.client.android.app.common.TASK_ITEM"

        /** The user's points, when known (Int extra, also handed to the transition screen) */
        const val EXTRA_POINTS = "com.selvario.client.android.app.common.POINTS"

        /**
         * Exposed through requestCode() so callers can match this activity's result in
         * onActivityResult.
         */
        private const val REQUEST_CODE = 1001
        private const val SKIP_TASK = "skiptask"

        /** The host of a challenge fragment */
        @JvmStatic
        fun getTaskState(fragment: Fragment): ChallengeActivity? = fragment.activity as? ChallengeActivity

        /**
         * Plays the task at taskIndex of the case; position is the case's progress, as the game list knows it.
         */
        @JvmStatic
        fun startForResult(activity: Activity, caseTaskList: CaseTaskListWithDescriptor, taskIndex: Int, position: Int) {
            startForResultWithPoints(activity, caseTaskList, taskIndex, position, null)
        }

        @JvmStatic
        fun startForResultWithPoints(activity: Activity, caseTaskList: CaseTaskListWithDescriptor, taskIndex: Int, position: Int, points: Int?) {
            // The list goes into the data store, and only its key goes into the intent.
            val intent = Intent(activity, ChallengeActivity::class.java)
            intent.putExtra(EXTRA_CASE_TASK_LIST, SelvarioApplication.get(activity).dataStore.put(caseTaskList))
            intent.putExtra(EXTRA_TASK_INDEX, taskIndex)
            // Points are put in only when known, matching the containsKey check in onCreate.
            points?.let { intent.putExtra(EXTRA_POINTS, it) }
            activity.startActivityForResult(intent, requestCode())
        }

        @JvmStatic
        fun requestCode(): Int = REQUEST_CODE

        /** Result code when the tasks were completed */
        @JvmStatic
        fun completedResultCode(): Int = Activity.RESULT_OK
    }
}
