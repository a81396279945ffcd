/*
 * Lists the games of one category and marks each one by its pub_position, in either normal or
 * training mode. onCreate reads the category name, image URL and training flag that start put in
 * the intent, and styles the header. onResume, refresh and a completed challenge all call
 * loadCategories, which runs a CategoriesTask and may post a badge notification. onTaskFinished
 * stores the categories, picks the one whose translated name matches categoryName and passes its
 * games to showGameList, which builds the list fragment. The categories, categoryName and
 * trainingMode fields feed isItemUnlocked.
 */
package com.selvario.client.android.app.eboca.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.activities.ChallengeActivity
import com.selvario.client.android.app.common.activity.ConnectionErrors
import com.selvario.client.android.app.common.activity.TaskIds
import com.selvario.client.android.app.common.background.BaseActivity
import com.selvario.client.android.app.common.model2.ItemBase
import com.selvario.client.android.app.common.requests.CategoriesTask
import com.selvario.client.android.app.common.requests.ExtendedGameCategory
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView
import com.selvario.client.android.app.common.util.getTranslation
import com.selvario.client.android.app.common.view.Refreshable
import com.selvario.client.android.app.eboca.EbocaApplication
import com.selvario.client.android.app.eboca.R
import com.selvario.client.android.app.eboca.gameslist.GameListFragment
import com.selvario.client.android.app.eboca.fragment.NavigationMenuFragment
import com.selvario.client.android.app.eboca.notifications.NotificationHelper
import com.selvario.client.android.app.eboca.DrawableUtils.setDrawableColor
import com.selvario.client.android.lib.imagamesfirebasesupport.model.NotificationPayload

/**
 * Shows a list of games by category
 *
 */
class GamesListActivity : BaseActivity(), Refreshable {
    override fun shouldShowProgress(): Boolean {
        return false
    }

    private var trainingMode: Boolean = false
    private var categories: List<ExtendedGameCategory>? = null
    private val refreshIntervalMs: Long = 5 * 60 * 1000L
    private var lastStopTime: Long = -1
    private var categoryName: String = ""

    private var categoryImageUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_games_list)
        setupToolbar(true, true)
        showUpdateMenu(true)


        // This list stays empty, so the menu fragment gets no extra entries, only the category
        // name.
        val toShow = arrayListOf<Int>()
        if (intent.hasExtra(ISTRAININGGL)) {
            trainingMode = intent.getBooleanExtra(ISTRAININGGL, false)
        }

        //If has category
        if (intent.hasExtra(CATEGORY)&&intent.hasExtra(Cat_IMG)) {
            //Get category name and image url
            val catName = intent.getStringExtra(CATEGORY)
            val catImg = intent.getStringExtra(Cat_IMG)
            categoryName = catName!!
            categoryImageUrl = catImg!!

            //Set category name
            val cat = findViewById<TextView>(R.id.category_title)!!
            cat.text = catName

            //Add transprent color to frag cont
            var back: Drawable
            val layout = findViewById<LinearLayout>(R.id.frag_gamelist_cnt)
            // mutate gives this view its own drawable state, so recoloring it does not change
            // other views that share the same background resource; color 0 is fully transparent.
            back = layout!!.background.mutate()
            setDrawableColor(back, 0)

            //Get category img configur bg
            val categoryImg = findViewById<DynamicLoadingImageView>(R.id.frag_gameslist_item_img_cnt)
            var backBG: Drawable
            backBG = categoryImg!!.background.mutate()
            setDrawableColor(backBG, ContextCompat.getColor(this, R.color.category_img_bg))

            //Check if image url is not empty
            var imageURL = categoryImageUrl
            if (imageURL != "") {
                //Resolve relative image URL
                if (!imageURL.startsWith("http")) {
                    imageURL = SelvarioApplication.get(this).clients.getImageUrl(imageURL)
                }
                //Load image into image view
                categoryImg.setImageURL(imageURL)
            }
        }

        addFragment(NavigationMenuFragment.Factory.newInstance(toShow, categoryName))
    }

    private fun loadCategories() {
        // refresh list
        CategoriesTask(this, newTaskId("getGameCats"), true, includeGames = true).startTask(this).execute()
        notifyBadgesWon()
    }

    override fun onTaskFinished(taskId: String, result: Any?) {
        if (hasTaskPrefix(taskId, "getGameCats")) {
            categories = result as List<ExtendedGameCategory>
            // The match is made on the translated name, which is the same string the caller passed
            // to start.
            val currentCategory = categories!!.first { it.category.getTranslation(this)!!.name == categoryName }

            // A category with no games closes the screen instead of showing an empty list.
            if (currentCategory.gameList.size < 1) {
                finish()
            } else {
                showGameList(currentCategory.gameList)
            }
        }
    }

    override fun onTaskFailed(taskId: String, throwable: Throwable?, params: String?) {
        // Connection errors show a no-connection toast; any other failure shows a toast only when
        // the task id belongs to getwfs, and otherwise is only printed.
        throwable!!.printStackTrace()
        if (ConnectionErrors.isConnectionError(throwable)) {
            Toast.makeText(this, R.string.error_noconnection, Toast.LENGTH_SHORT).show()
        } else if (TaskIds.isTaskIdOf(taskId, "getwfs")) {
            Toast.makeText(this, R.string.act_gamelist_get_error, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {

        private const val CATEGORY = "com.selvario.client.android.app.eboca.CATEGORY"
        private const val ISTRAININGGL = "com.selvario.client.android.app.eboca.ISTRAININGGL"
        private const val Cat_IMG = "com.selvario.client.android.app.eboca.CATEGORY_IMG"

        /**
         * Builds the intent with the three extras that onCreate reads; the lock is on the
         * companion object.
         */
        @Synchronized
        fun start(context: Context, category: String, categoryIMG:String, trainingMode: Boolean) {
            val intent = Intent(context, GamesListActivity::class.java)
            intent.putExtra(CATEGORY, category)
            intent.putExtra(ISTRAININGGL, trainingMode)
            intent.putExtra(Cat_IMG, categoryIMG)
            context.startActivity(intent)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a completed challenge reloads the categories, so the list reflects the new
        // selection.
        if (requestCode == ChallengeActivity.requestCode() && resultCode == ChallengeActivity.completedResultCode()) {
            loadCategories()
        }
    }

    fun showGameList(glist: List<ItemBase>) {
        //filter out items with no pub_position
        val filteredGList = glist.filter { !it.getMetadata("pub_position").isNullOrEmpty() }.sortedBy { it.getMetadata("pub_position").toInt() }

        val nextPosition = getNextPosition(filteredGList)

        // Each game is wrapped with the result of isItemUnlocked as its first value.
        val gelist = filteredGList.map { ExtendedGameListItem(isItemUnlocked(nextPosition, it), it) }
        val gamesFrag = GameListFragment.newInstance(categoryName, trainingMode)
        gamesFrag.setElements(gelist)

        val trans = supportFragmentManager.beginTransaction()
        trans.replace(R.id.gameslist_fragment, gamesFrag)
        trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
        // commitAllowingStateLoss lets the replace go through even when the task result arrives
        // after the state was saved, but this transaction is then lost if the activity is
        // recreated.
        trans.commitAllowingStateLoss()
    }

    /**
     * In training mode nextPosition is ignored: the method finds the category holding this game by
     * workflow uri, reads that category's category metadata value and finds the category whose URI
     * equals it. It returns false only when that category has a selected game at the same
     * pub_position with a different uri. Otherwise it compares positions, e.g. with nextPosition 3
     * a game at position 4 gives true and a game at 3 gives false.
     */
    private fun isItemUnlocked(nextPosition: Int?, item: ItemBase) : Boolean {
        if (trainingMode) {
            val categorySelectedByItem = categories?.firstOrNull {
                it.gameList.any { cit -> cit.workflow.uri == item.workflow.uri }
            }
            val trainingCategoryForItem = categorySelectedByItem?.category?.getMetadata()?.firstOrNull { it.getName() == "category" }?.getMetadataValue()
            //gets the selected games in the training category
            val categoryItems = categories?.firstOrNull { ecat -> ecat.category.getURI() == trainingCategoryForItem }
            val conflictItems = categoryItems?.gameList?.firstOrNull {
                item.getMetadata("pub_position")== it.getMetadata("pub_position") && item.workflow.uri != it.workflow.uri
            }
            return conflictItems==null || !conflictItems.isSelected
        } else {
            return nextPosition!! < item.getMetadata("pub_position").toInt()
        }
    }

    /**
     * Because the list is sorted by pub_position, the last selected item has the highest selected
     * position: with selected items at 1 and 2 the result is 3, and with none selected it is 0.
     */
    private fun getNextPosition(list: List<ItemBase>): Int {
        val lastItem = list.lastOrNull { it.isSelected }
        return lastItem?.getMetadata("pub_position")?.toInt()?.let { it + 1 } ?: 0
    }

    override fun onStop() {
        super.onStop()
        lastStopTime = System.currentTimeMillis()
    }

    override fun refresh() {
        loadCategories()
    }

    override fun onResume() {
        super.onResume()
        // The categories are reloaded every time the screen comes back to the foreground.
        loadCategories()
    }

    //notify has any new badges
    private fun notifyBadgesWon() {
        val mib = EbocaApplication.getInstance(this).loginUser.toString()
        // Gets the latest badges stored for the logged-in user, looked up by the user's string
        // form.
        val wbl = EbocaApplication.getInstance(this).badgeDao.getLatestByUser(mib)

        if (wbl.isNotEmpty()) {
            val noti = NotificationPayload()
            noti.title = this.getString(R.string.notification_congrats)
            noti.body = this.getString(R.string.notification_badge_won)
            // Only the first badge's uri is sent, under the key bagdeUri, and the notification
            // targets NotificationActivity.
            noti.data = mapOf(Pair("bagdeUri", wbl[0].uri))

            NotificationHelper.showNotification(this, NotificationActivity::class.java, noti)
        }
    }
}
