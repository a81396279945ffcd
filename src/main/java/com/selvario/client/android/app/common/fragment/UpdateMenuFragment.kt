/*
 * Adds an update action to the options menu that shows a loading indicator while background tasks
 * are pending and, when tapped, refreshes every registered Refreshable. onCreate registers the
 * fragment with its activity as a background-task listener if that is a BaseActivity, and adds the
 * activity as a Refreshable if it is one. onBackgroundTaskEvent keeps a pending count that
 * updateViews turns into visibility of the button and the spinner. The count and the listener list
 * are guarded by synchronizing on the fragment.
 */
package com.selvario.client.android.app.common.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.background.BackgroundTaskListener
import com.selvario.client.android.app.common.background.BaseActivity
import com.selvario.client.android.app.common.model.task.Item
import com.selvario.client.android.app.common.model.task.ItemWrapper
import com.selvario.client.android.app.common.view.Refreshable

class UpdateMenuFragment : Fragment(), View.OnClickListener, BackgroundTaskListener {

    private var loadingView: View? = null
    private var updateButton: View? = null
    /**
     * Counts flagged events not yet matched by a value, error or simple event. It is not clamped,
     * and updateViews treats any value below one as idle.
     */
    private var pendingCount = 0

    private val listeners = mutableListOf<Refreshable>()

    /**
     * Read only in updateViews, so a change through setUpdateButtonVisible shows the next time the
     * views are updated.
     */
    private var updateButtonVisible = true
    fun setUpdateButtonVisible(visible: Boolean) {
        this.updateButtonVisible = visible
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        attachActivity(activity as Activity)
    }

    fun attachActivity(activity: Activity) {
        if (activity is BaseActivity) {
            activity.addListener(this)
        }
        if (activity is Refreshable) {
            addListener(activity)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Inflates only when the menu lacks the update item, so a menu that already holds it does
        // not get a second one.
        if (null == menu!!.findItem(R.id.menu_update)) {
            inflater!!.inflate(R.menu.main_update_menu, menu)

            // update loading icon
            val updateItem: MenuItem = menu.findItem(R.id.menu_update)
            val actionView = updateItem.actionView!!
            actionView.setOnClickListener(this)
            // updateViews does nothing until both views are found here, so count changes before
            // this point are tracked but not shown.
            loadingView = actionView.findViewById(R.id.menu_update_loading)
            updateButton = actionView.findViewById(R.id.menu_update_btn)
            updateViews()
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        val activity = this.activity;
        if (activity is BaseActivity) {
            // Unregistering stops the activity from delivering events to this destroyed fragment.
            activity.removeListener(this)
        }
    }

    override fun onBackgroundTaskEvent(event: Item) {
        synchronized(this) {
            val item = ItemWrapper(event)
            // For example, two flagged events followed by one value event leave pendingCount at 1,
            // so the spinner stays visible.
            if (item.isFlagged) {
                pendingCount++
                updateViews()
            }
            else if (item.isValueOrError || item.isSimple) {
                pendingCount--
                updateViews()
            }
        }
    }

    override fun onClick(view: View) {
        // Refreshes a snapshot taken under the lock, so refresh runs without holding it, and
        // listeners added in the meantime do not disturb the loop.
        val refreshables = synchronized(this) { listeners.toList() }
        for (refreshable in refreshables) {
            refreshable.refresh()
        }
    }

    private fun updateViews() {
        if (null != loadingView && null != updateButton) {
            if (pendingCount > 0) {
                updateButton?.visibility = View.GONE
                loadingView?.visibility = View.VISIBLE
            } else {
                if (updateButtonVisible) {
                    updateButton?.visibility = View.VISIBLE
                } else {
                    updateButton?.visibility = View.GONE
                }
                loadingView?.visibility = View.GONE
            }
        }
    }

    fun addListener(listener: Refreshable) {
        synchronized(this) {
            // Duplicates are ignored, so attaching the same activity twice still refreshes it only
            // once per click.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }
}
