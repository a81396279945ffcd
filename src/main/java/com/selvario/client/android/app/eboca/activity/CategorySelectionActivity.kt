/*
 * Shows the user's badges, one per career item, with a name, an image, a date and a position.
 * getView reuses recycled rows through a view holder kept in the view's tag. Image paths that are
 * not absolute are resolved through the application's API clients.
 */
package com.selvario.client.android.app.eboca.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import com.selvario.client.android.app.common.activity.ConnectionErrors
import com.selvario.client.android.app.common.activity.TaskIds
import com.selvario.client.android.app.common.background.BaseActivity
import com.selvario.client.android.app.common.background.addFragment
import com.selvario.client.android.app.common.requests.CategoriesTask
import com.selvario.client.android.app.common.requests.ExtendedGameCategory
import com.selvario.client.android.app.common.ui.TypeFaceTextView
import com.selvario.client.android.app.common.util.getTranslation
import com.selvario.client.android.app.common.view.Refreshable
import com.selvario.client.android.app.eboca.AppResources
import com.selvario.client.android.app.eboca.R
import com.selvario.client.android.app.eboca.fragment.NavigationMenuFragment
import com.selvario.client.android.app.eboca.challenge.ChallengeStyleFactory

class CategorySelectionActivity : BaseActivity(), Refreshable {
    /**
     * Read from the launching intent in onCreate and defaults to false. It selects both the extra
     * training menu entry and which categories survive filtering.
     */
    private var isTraining: Boolean = false
    private var categoryProvider: ChallengeStyleFactory? = null

    /**
     * Replaced on every successful fetch and read by updateView to build the adapter.
     */
    private var categories: List<ExtendedGameCategory> = listOf()

    public override fun refresh() {
        fetchCategories()
    }

    private fun fetchCategories() {
        // The "getAllGameCats" prefix is what onTaskFinished and onTaskFailed test to recognise
        // this request.
        CategoriesTask(this, newTaskId("getAllGameCats"), true)
                .startTask(this)
                .execute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.activity_category_selection)
        isTraining = if (intent.hasExtra("com.selvario.client.android.app.eboca.IS_TRAINING")) intent.getBooleanExtra("com.selvario.client.android.app.eboca.IS_TRAINING", false) else false
        setupToolbar(isTraining, isTraining)
        val additionalMenu = ArrayList<Int>()
        // The training menu item is offered to the navigation fragment only in training mode.
        if (isTraining) {
            additionalMenu.add(R.id.menu_main_training)
        }

        categoryProvider = ChallengeStyleFactory(this)
        addFragment(NavigationMenuFragment.Factory.newInstance(additionalMenu, null))
        showUpdateMenu(true)


        // Handles a notification message that was present when the activity was first created.
        // Later ones arrive through onNewIntent.
        if (intent.hasExtra(notificationMsgExtra)) {
            val msg = intent.getStringExtra(notificationMsgExtra)
            showNotificationDialog(msg!!)
        }
    }

    private fun openCategory(f: ExtendedGameCategory) {

        // A category with no games shows a toast instead of opening an empty list.
        if (f.gameList.size < 1) {
            Toast.makeText(this, R.string.error_no_game_avail, Toast.LENGTH_SHORT).show()
        } else {
            val translatedCategory = f.category.getTranslation(this)
            // A missing translation sends empty strings for the name and image to
            // GamesListActivity.
            val name = translatedCategory?.name ?: ""
            val imageUrl = translatedCategory?.imageUrl ?: ""
            GamesListActivity.start(this, name, imageUrl, isTraining)

        }

    }

    override fun onTaskFinished(taskId: String, result: Any?) {
        if (hasTaskPrefix(taskId, "getAllGameCats")) {
            // A null or non-list result fails at this cast.
            categories = result as List<ExtendedGameCategory>
            // Example: A has 3 games and "category" metadata, B has 0 games, C has 2 games and no
            // metadata. B is dropped here, training mode keeps only A, and normal mode keeps only
            // C.
            categories = categories.filter { it.gameList.size > 0 }
            // Training categories are the ones tagged with "category" metadata
            if (isTraining) {
                categories = categories.filter { ctg ->
                    ctg.category.metadata.any { it.name == "category" }
                }
            } else {
                categories = categories.filter { ctg ->
                    ctg.category.metadata.none { it.name == "category" }
                }
            }
            updateView()

        }

    }

    private fun updateView() {
        // An empty result shows the placeholder text and hides the grid.
        if (categories.isEmpty()) {
            this.findViewById<TypeFaceTextView>(AppResources.Ids.category_list_empty)!!.visibility = View.VISIBLE
            this.findViewById<RecyclerView>(AppResources.Ids.category_list)!!.visibility = View.GONE
        } else {
            this.findViewById<TypeFaceTextView>(AppResources.Ids.category_list_empty)!!.visibility = View.GONE
            this.findViewById<RecyclerView>(AppResources.Ids.category_list)!!.visibility = View.VISIBLE
            // A new two-column vertical grid and a new adapter are set on every fetch, so the grid
            // always reflects the latest filtered list.
            this.findViewById<RecyclerView>(AppResources.Ids.category_list)!!.layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)
            this.findViewById<RecyclerView>(AppResources.Ids.category_list)!!.setHasFixedSize(true)
            val sourcesList = this.findViewById<RecyclerView>(AppResources.Ids.category_list)
            sourcesList!!.adapter = CategoryAdapter(this, categories) { item, _ -> openCategory(item) }
        }

    }


    override fun onTaskFailed(taskId: String, error: Throwable?, innerCode: String?) {
        // A null error makes the !! throw before any toast is shown.
        error!!.printStackTrace()
        // Connection errors are checked first, so they get the no-connection toast whatever the
        // task id.
        if (ConnectionErrors.isConnectionError(error)) {
            Toast.makeText(this, R.string.error_noconnection, Toast.LENGTH_SHORT).show()
        } else if (TaskIds.isTaskIdOf(taskId, "getAllGameCats")) {

            Toast.makeText(this, R.string.error_gamelist_item_count, Toast.LENGTH_SHORT).show()
        }

    }

    override fun onResume() {
        super.onResume()
        // Also covers the first load, since onResume follows onCreate, and reloads the list each
        // time the screen comes back to the foreground.
        fetchCategories()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the message is handled here. isTraining is not re-read from the new intent.
        if (intent != null && intent.hasExtra(notificationMsgExtra)) {
            val msg = intent.getStringExtra(notificationMsgExtra)
            showNotificationDialog(msg!!)
        }
    }

    /**
     * One stateless listener shared by every dialog, which just closes the dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    private fun showNotificationDialog(text: String) {
        AlertDialog.Builder(this)
                .setMessage(text)
                .setPositiveButton(this.getString(R.string.task_action_btn_next), DismissClickListener)
                .show()
    }

    override fun shouldShowProgress(): Boolean {
        return false
    }



    companion object {
        private const val notificationMsgExtra = "com.selvario.client.android.app.eboca.NOTIFICATION_MSG_INTENT"
        /**
         * Passes the training flag that onCreate reads back under the same extra key.
         */
        @Synchronized
        fun start(context: Context, isTraining: Boolean) {
            context.startActivity(Intent(context, CategorySelectionActivity::class.java)
                    .putExtra("com.selvario.client.android.app.eboca.IS_TRAINING", isTraining))
        }
    }
}
