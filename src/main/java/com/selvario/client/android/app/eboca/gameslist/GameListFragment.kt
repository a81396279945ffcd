/*
 * Renders the games of one category as a grid of tiles and reacts to taps by starting challenges,
 * accepting segmentation workflows or restarting a game. setElements must run before the view is
 * built, and the arguments come from newInstance. Taps go through handleItem, which may start
 * background tasks whose results arrive in onTaskFinished, routed by task-id prefix;
 * pendingWorkflow and pendingUri carry state from a task's start to its result. A restart that
 * reports a change reloads all categories, then looks up the restarted game by URI and passes it
 * through handleItem again.
 */
package com.selvario.client.android.app.eboca.gameslist

import android.content.res.ColorStateList
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.selvario.client.android.app.common.activities.ChallengeActivity
import com.selvario.client.android.app.common.activity.ConnectionErrors
import com.selvario.client.android.app.common.activity.TaskIds
import com.selvario.client.android.app.common.background.BackgroundTaskFragment
import com.selvario.client.android.app.common.model.ItemHolder
import com.selvario.client.android.app.common.model2.ItemBase
import com.selvario.client.android.app.common.model2.CaseTaskItem
import com.selvario.client.android.app.common.requests.AcceptWorkflowSegmentationTask
import com.selvario.client.android.app.common.requests.CategoriesTask
import com.selvario.client.android.app.common.requests.ExtendedGameCategory
import com.selvario.client.android.app.common.ui.TypeFaceTextView
import com.selvario.client.android.app.common.util.getMetadataValue
import com.selvario.client.android.app.common.util.getTranslatedName
import com.selvario.client.android.app.common.util.getTranslation
import com.selvario.client.android.app.eboca.AppResources
import com.selvario.client.android.app.eboca.R
import com.selvario.client.android.app.eboca.activity.ExtendedGameListItem
import com.selvario.client.android.app.eboca.profile.CaseTaskLoader
import com.selvario.client.android.app.eboca.DrawableUtils.setDrawableColor
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor
import org.greenrobot.eventbus.EventBus

class GameListFragment : BackgroundTaskFragment(), AdapterView.OnItemClickListener {


    /**
     * Tiles are built from this list in order, and onItemClick indexes it by position.
     */
    private val elements = ArrayList<ExtendedGameListItem>()
    private var accentColor: Int = 0
    /**
     * When false, tapping an already selected game does nothing.
     */
    private var glfMode = true
    private var category = ""
    /**
     * Set before accepting a segmentation workflow; its URI filters the accepted result in
     * onTaskFinished.
     */
    private var pendingWorkflow: WorkflowDescriptor? = null
    /**
     * URI of the game being restarted, looked up in the reloaded categories and then cleared.
     */
    private var pendingUri : String? = null

    /**
     * Replaces the whole list; the grid is built only in onCreateView, so later calls do not
     * change a view that already exists.
     */
    fun setElements(elements: Collection<ExtendedGameListItem>) {
        this.elements.clear()
        this.elements.addAll(elements)
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // Both arguments come from newInstance; a missing category makes the double-bang throw.
        glfMode = arguments!!.getBoolean("com.selvario.client.android.app.eboca.GLF_GAME_MODE")
        this.category = arguments!!.getString("com.selvario.client.android.app.eboca.CATEGORY")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = activity!!

        val view = inflater.inflate(R.layout.fragment_games_list, null)
        val gridLayout = view.findViewById<GridLayout>(R.id.fragment_gameslist_grid)!!

        for (i in elements) {
            val item = inflater.inflate(R.layout.fragment_games_alt_item, gridLayout, false) as ViewGroup
            val itemRelView = item.findViewById<RelativeLayout>(R.id.frag_gameslist_item)!!
            ViewCompat.setBackgroundTintList(itemRelView, ColorStateList.valueOf(accentColor))


            val textViewName = item.findViewById<TextView>(R.id.frag_gameslist_item_name)!!
            textViewName.text = i.item.workflow.getTranslatedName(context)
            textViewName.setHorizontallyScrolling(true)
            textViewName.isSelected = true

            var color = ContextCompat.getColor(context, R.color.game_blocked)
            val unblockedColor = ContextCompat.getColor(context, R.color.game_unblocked)

            val layout = item.findViewById<LinearLayout>(AppResources.Ids.frag_gamelist_cnt)
            // mutate gives this tile its own drawable, so recolouring it does not recolour other
            // tiles that share the same background resource.
            val shape = layout!!.background.mutate()

            var imageId = R.mipmap.game_list_unblocked_item
            // Locked games get the blocked image and colour; all others get the unblocked ones.
            if (i.isLocked) {
                imageId = R.mipmap.game_list_blocked_item
            } else {
                color = unblockedColor
            }

            // A selected game that is unlocked is drawn at half opacity.
            if (i.item.isSelected && !i.isLocked) {
                itemRelView.alpha = 0.5f
            }

            // Locked tiles get no click listener, so tapping them does nothing.
            if (!i.isLocked)
                itemRelView.setOnClickListener {
                    onItemClicked(item, i.item)
                }

            setDrawableColor(shape, color)

            item.findViewById<FrameLayout>(AppResources.Ids.frag_gameslist_item_img_cnt)!!.setBackgroundResource(imageId)

            // positions are stored zero-based in the workflow metadata
            val posStr = i.item.workflow.getMetadataValue("pub_position").toString()
            // A stored position of "0" is shown as "1"; a value that is not an integer makes toInt
            // throw.
            val number = (posStr.toInt() + 1).toString()

            val textpos = item.findViewById<TypeFaceTextView>(AppResources.Ids.frag_gameslist_item_img)!!
            textpos.text = number
            gridLayout.addView(item)
        }

        return view
    }

    /**
     * Posts the element at this position, wrapped in an ItemHolder, on the default EventBus.
     */
    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        val item = elements[position]
        EventBus.getDefault().post(ItemHolder(item.item))
    }

    fun onItemClicked(view: View, item: ItemBase) {
        handleItem(item)
    }

    /**
     * An unselected segmentation workflow is accepted through a background task. Any other
     * unselected game starts its challenge at taskItem.position, or 0 when that is null, but only
     * if its task list is non-empty. A selected segmentation workflow is ignored, and a selected
     * game is restarted only in glfMode.
     */
    fun handleItem(item: ItemBase) {
        if (!item.isSelected) {
            if (item.isSegmentation) {
                // Stored before the task starts so its result can be narrowed to this workflow.
                pendingWorkflow = item.workflow
                val task = AcceptWorkflowSegmentationTask(context, TaskIds.newTaskId("acceptwf"))
                task.startTask(this).execute(item.workflow.uri)
            } else {
                val taskItem = item as CaseTaskItem
                val caseTask = taskItem.caseTaskList
                if (caseTask != null && caseTask.taskList != null && caseTask.taskList.size > 0)
                    ChallengeActivity.startForResult(activity!!, caseTask, 0, taskItem.position ?: 0)
            }
        } else {
            if (item.isSegmentation) {
                return
            }

            if (item.isSelected && glfMode) {
                // Remembered so the same game can be found again after the reload that a restart
                // may trigger.
                pendingUri = item.workflow.uri
                restartGame(item)
            }
        }
    }

    /**
     * Routes each result by the prefix its task id was created with.
     */
    override fun onTaskFinished(taskId: String, result: Any?) {
        if (TaskIds.isTaskIdOf(taskId, "acceptwf")) {
            // keep the games of the workflow that was just accepted
            val items = (result as List<ItemBase>?)!!.filter { !it.isSegmentation && it.workflow.uri == pendingWorkflow!!.uri }

            // Each matching game with a non-empty task list starts its own challenge, always at
            // position 0.
            val tasks = items.map { (it as CaseTaskItem).caseTaskList }
            tasks.forEach {
                if (it != null && it.taskList != null && it.taskList.size > 0)
                    ChallengeActivity.startForResult(activity!!, it, 0, 0)
            }
        } else if (TaskIds.isTaskIdOf(taskId, "restartGame")) {
            // True means the restart changed something, so the category list is reloaded; false
            // leaves everything as it is.
            val change = result as Boolean
            if (change) { //reload games
                loadCategories()
            }
        } else if (TaskIds.isTaskIdOf(taskId, "getwfs2")) {
            val gameCategories = result as List<ExtendedGameCategory>
            // Matches on the translated category name; first throws if no category matches.
            val gcategory = gameCategories.first { it.category.getTranslation(this.context!!)!!.name == category }
            val gi = gcategory.gameList.firstOrNull { it.workflow.uri.equals(pendingUri) }
            // Cleared before handling so a later reload cannot pick up the same URI again.
            pendingUri = null
            if (gi != null) {
                // The reloaded item's own selected state decides which branch of handleItem it
                // takes.
                handleItem(gi)
            }
        }
    }

    /**
     * Connection errors get one generic message whatever the task was. Otherwise each task gets
     * its own message, and the reload after a restart reuses the restart error.
     */
    override fun onTaskFailed(taskId: String, exception: Throwable?, extraInfo: String?) {
        exception!!.printStackTrace()
        if (ConnectionErrors.isConnectionError(exception)) {
            Toast.makeText(context, R.string.error_noconnection, Toast.LENGTH_SHORT).show()
        } else {
            if (TaskIds.isTaskIdOf(taskId, "acceptwf")) {
                Toast.makeText(context, R.string.act_gamelist_accept_error, Toast.LENGTH_SHORT).show()
            } else if (TaskIds.isTaskIdOf(taskId, "restartGame")) {
                Toast.makeText(context, R.string.error_gamelist_item_restart, Toast.LENGTH_SHORT).show()
            } else if (TaskIds.isTaskIdOf(taskId, "getwfs2")) {
                Toast.makeText(context, R.string.error_gamelist_item_restart, Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * The loader's result is a Boolean, handled under the restartGame prefix in onTaskFinished.
     */
    private fun restartGame(item: ItemBase) {
        val taskItem = item as CaseTaskItem
        val loader = CaseTaskLoader(context!!, TaskIds.newTaskId("restartGame"), taskItem)
        loader.startTask(this).execute()
    }

    private fun loadCategories() {
        // Games are included so the reloaded categories carry the game lists that the getwfs2
        // branch searches by URI.
        val task = CategoriesTask(context!!, TaskIds.newTaskId("getwfs2"), includeAll = true, includeGames = true)
        task.startTask(this).execute()
    }

    companion object {

        /**
         * The arguments written here are read back in onCreate.
         */
        fun newInstance(category: String, glfMode : Boolean): GameListFragment {
            val frag = GameListFragment()
            val arguments = Bundle(2)
            arguments.putString("com.selvario.client.android.app.eboca.CATEGORY", category)
            arguments.putBoolean("com.selvario.client.android.app.eboca.GLF_GAME_MODE", glfMode)
            frag.arguments = arguments
            return frag
        }
    }
}
