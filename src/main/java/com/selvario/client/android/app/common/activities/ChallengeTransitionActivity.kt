/*
 * Shows the rewards screen that follows a finished challenge and leaves it once the next step is
 * chosen. onCreate reads the finished TaskItem from the app's dataStore by a key taken from the
 * saved state or the intent, hides both reward containers and starts a QuestFeedbackLoader on that
 * task. The loader's result reaches onTaskFinished by its TASK_PREFIX id and is handed to the
 * subclass as PageData, while a failure closes the screen. Subclasses supply the layout, the style
 * and the display hooks, and use showState, createNextAction and the finishing helpers to drive
 * the views.
 */
package com.selvario.client.android.app.common.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.background.BaseActivity
import com.selvario.client.android.app.common.config.tutorial.TutorialStep
import com.selvario.client.android.app.common.model2.CaseTaskItem
import com.selvario.client.android.app.common.model2.TaskItem
import com.selvario.client.android.app.common.requests.PageData
import com.selvario.client.android.app.common.requests.ProfileLoader
import com.selvario.client.android.app.common.requests.QuestFeedbackLoader
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView
import com.selvario.platform.model.TaskQuestFeedback
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor

/**
 * Screen shown after a challenge: loads the rewards of the finished task (points, badges, feedback)
 * together with the games list, shows them and then continues with the next task of the case
 * or goes back to the games list.
 */
abstract class ChallengeTransitionActivity : BaseActivity() {

    /**
     * Set in onCreate from the dataStore; when it is null the screen finishes before any loading
     * starts.
     */
    protected var taskContext: TaskItem? = null

    /**
     * Wall-clock time in milliseconds, recorded once in onCreate.
     */
    protected var startTime: Long = 0

    /**
     * Stays null unless the intent carries EXTRA_POINTS, so a missing extra is not confused with
     * zero points.
     */
    protected var points: Int? = null

    protected var style: TutorialStep? = null

    /**
     * Null until onCreate builds it, which is why showState reaches every view through safe calls.
     */
    protected var views: TransitionViews? = null

    /**
     * Every field is nullable because findViewById returns null when the subclass layout lacks
     * that id.
     */
    class TransitionViews(val pointsContainer: View?, val pointsText: TextView?, val badgeContainer: View?,
                          val badgeImage: DynamicLoadingImageView?, val badgeTitleText: TextView?,
                          val badgeDescriptionText: TextView?)

    /**
     * LOADING matches neither check in showState, so it hides both the points and the badge
     * containers.
     */
    enum class TransitionState {
        LOADING, POINTS, BADGES
    }

    protected abstract fun createDefaultStyle(): TutorialStep?

    protected abstract fun showNext(caseTaskDescriptor: CaseTaskItem)

    protected abstract fun handleGameList(result: PageData)

    /**
     * onNext is the action the subclass runs after the rewards are shown, for example one built by
     * createNextAction.
     */
    protected abstract fun showResult(badges: List<out ProfileLoader.BadgeItem>?, points: Int?,
                                      quest: List<out TaskQuestFeedback>?, onNext: () -> Unit)

    protected abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or every view in
        // TransitionViews is null.
        setContentView(getLayoutId())
        startTime = System.currentTimeMillis()

        // After recreation the bundle holds the key written in onSaveInstanceState, so it takes
        // precedence over the intent's original key.
        val key = savedInstanceState?.getString(ChallengeActivity.EXTRA_TASK_ITEM) ?: intent.getStringExtra(ChallengeActivity.EXTRA_TASK_ITEM)
        taskContext = SelvarioApplication.get(this).dataStore.take<TaskItem>(key)
        // Checking hasExtra first means the default 0 is never stored.
        if (intent.hasExtra(ChallengeActivity.EXTRA_POINTS)) {
            points = intent.getIntExtra(ChallengeActivity.EXTRA_POINTS, 0)
        }
        style = createDefaultStyle()
        views = TransitionViews(findViewById(R.id.act_challenge_transition_points_cnt),
                findViewById(R.id.act_challenge_transition_points_text),
                findViewById(R.id.act_challenge_transition_badges_cnt),
                findViewById(R.id.act_challenge_transition_badge_img),
                findViewById(R.id.act_challenge_transition_badge_name),
                findViewById(R.id.act_challenge_transition_badge_description))
        // Both containers stay hidden until the subclass shows points or badges.
        showState(TransitionState.LOADING)

        if (taskContext == null) {
            //nothing to show without the finished task
            finish()
            // Returning here keeps the loader from running with a null task.
            return
        }
        // The id carries TASK_PREFIX so both callbacks below can recognise this request.
        QuestFeedbackLoader(this, newTaskId(TASK_PREFIX), true, true).startTask(this).execute(taskContext)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the task again and saves the returned key, which onCreate reads back on
        // recreation.
        outState.putString(ChallengeActivity.EXTRA_TASK_ITEM, SelvarioApplication.get(this).dataStore.put(taskContext))
    }

    override fun onTaskFinished(requestKey: String, taskEventResult: Any?) {
        if (hasTaskPrefix(requestKey, TASK_PREFIX)) {
            // Results of other requests are ignored.
            handleGameList(taskEventResult as PageData)
        }
    }

    override fun onTaskFailed(requestKey: String, error: Throwable?, detail: String?) {
        if (hasTaskPrefix(requestKey, TASK_PREFIX)) {
            // Without the loaded data there is nothing to show, so the screen closes.
            finish()
        }
    }

    /**
     * Shows the points or the badges container.
     */
    protected fun showState(state: TransitionState) {
        views?.pointsContainer?.visibility = if (state == TransitionState.POINTS) View.VISIBLE else View.GONE
        views?.badgeContainer?.visibility = if (state == TransitionState.BADGES) View.VISIBLE else View.GONE
    }

    /**
     * The action that opens the next task of the case.
     */
    protected fun createNextAction(item: CaseTaskItem): () -> Unit = {
        ChallengeActivity.startForResultWithPoints(this, item.caseTaskList, 0, item.position ?: 0, points)
        finish()
    }

    /**
     * The case has no task to play now: back to the games list.
     */
    protected fun finishOnCase(caseTaskList: CaseTaskListWithDescriptor) {
        finish()
    }

    /**
     * The game is finished: back to the games list.
     */
    protected fun showFinish(workflow: WorkflowDescriptor?) {
        finish()
    }

    /**
     * Whether the build is a live preview (BuildConfig's enableLivePreview): the rewards are not real.
     */
    protected fun isDemo(): Boolean = try {
        // configClass is read by reflection, and getBoolean(null) reads the field as a static one.
        SelvarioApplication.get(this).userModule.configClass.getField("enableLivePreview").getBoolean(null)
    } catch (e: Exception) {
        // A missing, inaccessible or non-boolean field counts as not a demo.
        false
    }

    companion object {
        private const val TASK_PREFIX = "questfeedback"
    }
}
