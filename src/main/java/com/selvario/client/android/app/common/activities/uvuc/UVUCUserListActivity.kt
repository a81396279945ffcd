package com.selvario.client.android.app.common.activities.uvuc

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.activities.feedback.FeedbackCreateActivity
import com.selvario.client.android.app.common.background.BaseActivity
import com.selvario.client.android.app.common.background.addFragment
import com.selvario.client.android.app.common.config.SortOrder
import com.selvario.client.android.app.common.network2.ApiException
import com.selvario.client.android.app.common.activity.ConnectionErrors.isConnectionError
import com.selvario.client.android.app.common.activity.TaskIds.isTaskIdOf
import com.selvario.client.android.app.common.view.Refreshable
import com.selvario.client.android.app.common.model2.ItemBase
import com.selvario.client.android.app.common.history.UserVSUserUserListAdapter
import com.selvario.client.android.app.common.requests.ChallengeItemLoader
import com.selvario.client.android.app.common.requests.SearchUsersTask
import com.selvario.client.android.app.common.requests.UserChallengeByIdTask
import com.selvario.client.android.app.common.requests.UserChallengeTask
import com.selvario.client.android.app.common.requests.UserVsUserChallengeGameItem
import com.selvario.client.android.app.common.requests.UsersPageTask
import com.selvario.client.android.app.common.util.getDisplayName
import com.selvario.client.android.app.common.util.AppUtils.runOnMainThread
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView
import com.selvario.client.android.app.common.ui.TypeFaceButton
import com.selvario.client.android.app.common.ui.TypeFaceEditText
import com.selvario.client.android.app.common.ui.TypeFaceTextView
import com.selvario.imagamesrestclients.auxmodel.ExtendedUserVSUserChallenge
import es.bellalia.citius.hmb.model.ExtendedUser
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult
import org.json.JSONException
import org.json.JSONObject
import java.util.Random

/**
 * This class shows a list of users.
 *
 *
 * This class has two behaviors: In the default mode, it shows a list of users (starting at a random page) which the given
 * user may challenge.
 * In the feedback mode, it allows to pick a user to give feedback to, and the list may be searched.
 */
class UVUCUserListActivity : BaseActivity(), Refreshable {
    /**
     * Number of the current page (when applicable). Used for querying the elements of the list to display.
     */
    private var page = 0
    /**
     * Number of items per page when applicable.
     */
    private var pageSize = 50
    /**
     * This is random numbers provider.
     */
    private val random = Random()
    /**
     * When this flag is true, it indicates that it is the first load of users.
     */
    private var firstLoad = true
    /**
     * Launch mode.
     */
    private var mode = MODE_DEFAULT
    /**
     * Selected user.
     */
    private var selectedUser: ExtendedUser? = null
    /**
     * Points of the user. When available.
     */
    private var userPoints: Int? = null
    /**
     * Created challenge.
     */
    private var userVsUserChallenge: ExtendedUserVSUserChallenge? = null
    /**
     * Selected game.
     */
    private var selectedGameItem: ItemBase? = null
    /**
     * Image view of the selected list item.
     */
    private var imageView: DynamicLoadingImageView? = null
    /**
     * Menu fragment, handed on to the next screens.
     */
    private var menuFragment: Fragment? = null
    /**
     * Current query for the search mode.
     */
    private var query: String? = null
    /**
     * Show field for searching.
     */
    private var showSearchBar: Boolean = false

    override fun shouldShowProgress(): Boolean {
        SelvarioApplication.get(this).apiServices.sortOrder
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // RANDOM MODE: If sort order is set to random, the selection of the random opponent is done without showing the user list.
        val app = SelvarioApplication.get(this)
        val params = app.apiServices
        if (params.sortOrder === SortOrder.RANDOM) {
            setContentView(R.layout.activity_uvuc_user_random)
            // Random mode shows no list or toolbar. The challenge comes from the server, and any
            // failure closes the activity quietly.
            UserChallengeTask(this, newTaskId("getRandomUser")).startTask(this).execute()
        } else {
            // NORMAL MODE: Show the activity.
            setContentView(R.layout.activity_uvuc_user_list)
            setupToolbar(true, true)
            showUpdateMenu(true)
            // Obtain the menu fragment.
            menuFragment = app.dataStore.take<Any>(intent.getStringExtra(UVUCHistoryActivity.menuKey)) as? Fragment
            // Search Bar
            showSearchBar = intent.getBooleanExtra(USER_SEARCHBAR_MODE, false)
            // This is for displaying user tutorial...
            if (menuFragment != null) {
                addFragment(this, menuFragment!!)
            }
            // Prepare launch mode.
            mode = intent.getIntExtra(USER_LIST_MODE, MODE_DEFAULT)
            // Load users immediately.
            runOnMainThread {
                // The first load runs with page 0 and firstLoad true. Its answer only decides the
                // random page that is then shown.
                this@UVUCUserListActivity.loadUsers()
            }
            // Check if we have user points. If so, they will be passed to the next activity.
            if (intent.hasExtra(UVUCHistoryActivity.userPointsKey)) {
                val bundle = intent.extras
                // hasExtra returned true, so extras is not null here.
                userPoints = bundle!!.getInt(UVUCHistoryActivity.userPointsKey)
            }
            // Show user points on the title bar.
            if (userPoints != null) {
                val pointsStr = getString(R.string.challenge_titlebar_points_N)
                val titleUserPoints = findViewById<TypeFaceTextView>(R.id.title_user_points)!!
                titleUserPoints.text = String.format(pointsStr, userPoints)
            } else {
                val titleUserPoints = findViewById<TypeFaceTextView>(R.id.title_user_points)!!
                titleUserPoints.visibility = View.GONE
            }
            // Show user serarch bar (when applicable)
            if (showSearchBar) {
                val queryContainer: LinearLayout? = findViewById(R.id.act_feedback_user_list_query_cnt)
                queryContainer?.visibility = View.VISIBLE
                if (mode == MODE_FEEDBACK) {
                    val title = findViewById<TypeFaceTextView>(R.id.user_list_title)!!
                    title.text = resources.getString(R.string.feedback_user_list_title)
                    val rankingView: TypeFaceTextView? = findViewById(R.id.ranking_subtitle)
                    rankingView?.visibility = View.GONE
                    val tColor = ContextCompat.getColor(this, R.color.colorAccent)
                    title.setBackgroundColor(tColor)
                    val titleContainer: LinearLayout? = findViewById(R.id.user_list_title_cnt)
                    titleContainer?.setBackgroundColor(tColor)
                }
            }
            // Start Challenge button
            val startChallengeButton = findViewById<TypeFaceButton>(R.id.uvu_start_challenge_btn)!!
            startChallengeButton.setOnClickListener {
                if (selectedUser != null) {
                    if (mode == MODE_DEFAULT) {
                        // One listener serves both dialog buttons, and only the positive one
                        // creates the challenge. selectedUser is read when the dialog is
                        // confirmed, not when it was opened.
                        val onClick = DialogInterface.OnClickListener { dialog, which ->
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // Create the new challenge
                                UserChallengeByIdTask(this@UVUCUserListActivity, newTaskId("startUVUChallenge"), this.selectedUser!!.uri)
                                        .startTask(this@UVUCUserListActivity).execute()
                            } else {
                                // Do not create the challenge
                            }
                        }
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle(resources.getString(R.string.uvuc_confirm_challenge_title))
                                .setMessage(
                                        String.format(this.resources.getString(R.string.uvuc_confirm_challenge_msg), selectedUser!!.getDisplayName(this)))
                                .setPositiveButton(resources.getString(R.string.uvuc_confirm_challenge_yes), onClick)
                                .setNegativeButton(resources.getString(R.string.uvuc_confirm_challenge_no), onClick)
                                .show()
                    } else if (mode == MODE_FEEDBACK) {
                        // Feedback mode opens the feedback screen directly, with no confirmation
                        // dialog.
                        FeedbackCreateActivity.start(this, selectedUser!!, true)
                    }
                } else {
                    // If no user is selected and the user clicks the button, it shows a message and just does nothing
                    Toast.makeText(this, resources.getString(R.string.uvuc_no_user_selected), Toast.LENGTH_SHORT).show()
                }
            }
            // user query changes
            val queryView = findViewById<TypeFaceEditText>(R.id.act_feedback_user_list_query)!!
            queryView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Every edit reloads the list. Clearing the text switches back to the plain
                    // listing on the page picked at first load.
                    query = s.toString()
                    runOnMainThread {
                        this@UVUCUserListActivity.refresh()
                    }
                }
            })
        }
    }

    override fun onTaskFinished(taskId: String, res: Any?) {
        if (hasTaskPrefix(taskId, "getExtendedUser") || hasTaskPrefix(taskId, "searchExtendedUser")) {
            val paginatedList = res as PaginatedResult<ExtendedUser>
            val userList = findViewById<View>(R.id.uvu_user_list) as ListView
            val noUsers = findViewById<TypeFaceTextView>(R.id.uvu_user_list_no_user)!!
            // Start challenge button
            val btn = findViewById<TypeFaceButton>(R.id.uvu_start_challenge_btn)!!
            // On the first "getExtendedUser" answer the users are not shown. Its only use is to
            // read the page count, and then a random page is requested. Search results and every
            // later listing are displayed straight away.
            if (!firstLoad || !hasTaskPrefix(taskId, "getExtendedUser")) {
                // An empty page hides both the list and the start button, so the button cannot be
                // pressed with no users shown.
                if (paginatedList.result.size > 0) {
                    userList.visibility = View.VISIBLE
                    noUsers.visibility = View.GONE
                    btn.visibility = View.VISIBLE
                    // A new adapter replaces the old one on each load. The click listener reads
                    // users from whichever adapter is current.
                    userList.adapter = UserVSUserUserListAdapter(this, paginatedList.result!!)
                    userList.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                        // Keep track of the selected user. Later this one will be challenged.
                        selectedUser = userList.adapter.getItem(position) as ExtendedUser
                        // This view is handed to UVUCInfoActivity.launch. In random mode no item
                        // is ever clicked, so null is passed.
                        imageView = view.findViewById<DynamicLoadingImageView>(R.id.frag_challenge_history_img)
                    }
                } else {
                    // Hide the list and start challenge button, instead display the no user message
                    userList.visibility = View.GONE
                    noUsers.visibility = View.VISIBLE
                    btn.visibility = View.GONE
                }
            } else {
                // During the first load, the server is queried for the number of result pages
                firstLoad = false
                // nextInt needs a positive bound, so zero pages is raised to 1 and gives page 0.
                // With 4 pages the chosen page is 0 to 3, and that page is kept for later
                // refreshes.
                page = random.nextInt(paginatedList.numberOfPages.coerceAtLeast(1))
                // The selected page is queried again.
                UsersPageTask(this, newTaskId("getExtendedUser")).startTask(this).execute(page, pageSize)
            }
        } else if (hasTaskPrefix(taskId, "startUVUChallenge") || hasTaskPrefix(taskId, "getRandomUser")) {
            // Challenge started.
            userVsUserChallenge = res as ExtendedUserVSUserChallenge
            // Load the games available for the challenge.
            if (userVsUserChallenge?.user1 != null && userVsUserChallenge?.user2 != null) {
                val app = SelvarioApplication.get(this)
                val params = app.apiServices
                // Random mode asks the loader for existing items only. In the default mode
                // existingOnly is false.
                val existingOnly = params.sortOrder === SortOrder.RANDOM
                ChallengeItemLoader(this, newTaskId("getwfsByUVUChallenge"),
                        true, false, userVsUserChallenge!!, existingOnly).startTask(this).execute(0, 0)
            } else {
                // Unknown error. The user does not receive detailed information.
                onTaskFailed(null)
            }
        } else if (hasTaskPrefix(taskId, "getwfsByUVUChallenge")) {
            val wfsBy = res as List<ItemBase>
            // No game available
            if (wfsBy.isEmpty()) {
                Toast.makeText(this, R.string.uvuc_error_no_game_avail, Toast.LENGTH_SHORT).show()
            } else {
                // Launch the challenge information activity.
                selectedGameItem = wfsBy[0]
                // Only the first available game is used. The activity then finishes, so going back
                // does not return to this list.
                UVUCInfoActivity.launch(this,
                        imageView,
                        UserVsUserChallengeGameItem(userVsUserChallenge!!, selectedGameItem!!),
                        userPoints,
                        menuFragment)
                finish()
            }
        }
    }

    override fun onTaskFailed(taskId: String, e: Throwable?, errorMessage: String?) {
        e!!.printStackTrace()
        if (isConnectionError(e)) {
            Toast.makeText(this, R.string.error_noconnection, Toast.LENGTH_SHORT).show()
        } else if (isTaskIdOf(taskId, "getExtendedUser") || isTaskIdOf(taskId, "searchExtendedUser")) {
            Toast.makeText(this, R.string.uvuc_error_no_user_avail, Toast.LENGTH_SHORT).show()
        } else if (isTaskIdOf(taskId, "startUVUChallenge") || isTaskIdOf(taskId, "getRandomUser") || isTaskIdOf(taskId, "getwfsByUVUChallenge")) {
            // Only an ApiException carries a body to inspect. Any other failure is passed as null
            // and ends in the generic message. Failures of task ids not listed here are only
            // printed.
            onTaskFailed(e as? ApiException)
        }
    }


    fun onTaskFailed(apiException: ApiException?) {
        val app = SelvarioApplication.get(this)
        val params = app.apiServices
        val silentExit = params.sortOrder === SortOrder.RANDOM

        var msg: JSONObject
        var success = false
        var error = "400"
        var exception = ""
        if (apiException != null) {
            try {
                // A missing error body becomes "", which fails to parse and leaves the defaults
                // (success false, error "400", exception ""). That case ends in the generic "no
                // challenge created" message.
                msg = JSONObject(StringBuilder(apiException.errorBody ?: "").toString())
                success = msg.optBoolean("success")
                error = msg.optString("error", error)
                exception = msg.optString("exception")
            } catch (notJson: JSONException) {
                // an answer without a JSON body keeps the defaults
            }
        }
        // In random mode, the activity is closed.
        if (silentExit) finish()

        // These checks match the server's exception text exactly. Any change in that text on the
        // server makes the answer fall through to the generic message. In random mode finish() has
        // already been called, but the toast is still shown.
        if (!success && error == "400" && exception == "UVUC: A non finished UserVSUserChallenge already exists between given users.") {
            Toast.makeText(this, R.string.uvuc_dup_challenge, Toast.LENGTH_SHORT).show() // Challenge could not be created
        } else if (!success && error == "400" && exception == "UVUC: user reached uvuc quota limit.") {
            Toast.makeText(this, R.string.uvuc_limit_reached, Toast.LENGTH_SHORT).show() // Challenge could not be created
        } else if (exception.contains("no workflow matches")) {
            Toast.makeText(this, R.string.uvuc_error_no_game_avail, Toast.LENGTH_SHORT).show() // No game available
            finish()
        } else {
            Toast.makeText(this, R.string.uvuc_error_no_challenge_created, Toast.LENGTH_SHORT).show() // Challenge could not be created
        }
    }

    override fun refresh() {
        loadUsers()
    }

    /**
     * Loads user list into the list view.
     */
    private fun loadUsers() {
        // If a query contains something, then the search task has to be performed.
        if (query != null && query != "") {
            // A search always starts at page 0 and ignores the random page.
            SearchUsersTask(this, newTaskId("searchExtendedUser"), query.toString(), 0, pageSize)
                    .startTask(this).execute()
        } else {
            // In other case, the users are just listed.
            UsersPageTask(this, newTaskId("getExtendedUser")).startTask(this).execute(page, pageSize)
        }
    }

    companion object {
        /**
         * This indicates that the activity is launched in the "challenge" mode. This is default mode applied normally.
         */
        val MODE_DEFAULT = 1
        /**
         * This activity is launched in the "feedback" mode.
         */
        val MODE_FEEDBACK = 2

        /**
         * Extra key for mode.
         */
        val USER_LIST_MODE = "com.selvario.client.android.app.common.USER_LIST_MODE"
        /**
         * Extra key for the search bar. When true, the search bar is shown.
         */
        val USER_SEARCHBAR_MODE = "com.selvario.client.android.app.common.USER_SEARCHBAR_MODE"

        /**
         * UVUC list invocation.
         * @param context Context
         * @param userPoints Points of the user.
         * @param menuFragment Menu fragment, handed on to the next screens
         * @param mode Mode it is launched.
         * @param showSearchBar Shows the search bar.
         */
        @Synchronized
        fun start(context: Context, userPoints: Int?, menuFragment: Fragment?, mode: Int, showSearchBar: Boolean) {
            val i = Intent(context, UVUCUserListActivity::class.java)
            i.putExtra(USER_LIST_MODE, mode)
            // The extra is written only for a non-null value. This lets onCreate tell "no points"
            // apart from 0 points and hide the points label.
            if (userPoints != null) i.putExtra(UVUCHistoryActivity.userPointsKey, userPoints)
            if (menuFragment != null) {
                val key = UVUCHistoryActivity.menuKey
                val app = SelvarioApplication.get(context)
                // A Fragment cannot travel in an Intent, so it is kept in the data store and only
                // its key is passed.
                i.putExtra(key, app.dataStore.put(menuFragment))
            }
            i.putExtra(USER_SEARCHBAR_MODE, showSearchBar)
            context.startActivity(i)
        }
    }
}
