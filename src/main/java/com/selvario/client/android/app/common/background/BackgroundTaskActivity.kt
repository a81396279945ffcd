/*
 * Base activity that hooks a list of LifecycleHelper objects from SelvarioApplication into the
 * activity lifecycle and adjusts content margins for the system bars. The helpers are fetched
 * once, first in attachBaseContext, which the framework calls before onCreate, so each helper can
 * wrap the base context before it receives the onStart, onResume, onPause and onStop calls that
 * follow the activity's own. onResume and onPause also raise and lower the application's open
 * count, and onResume may start a UserPointsTask when the cache has expired. Subclasses get
 * toolbar, fragment and update-menu helpers, and each content-view setter reapplies the system bar
 * insets.
 */
package com.selvario.client.android.app.common.background

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.activity.LifecycleHelper
import com.selvario.client.android.app.common.fragment.MenuFragment
import com.selvario.client.android.app.common.fragment.UpdateMenuFragment
import com.selvario.client.android.app.common.requests.UserPointsTask
import com.selvario.client.android.app.common.util.PlatformUtils

open class BackgroundTaskActivity : AppCompatActivity() {

    /**
     * Set once the helper list has been filled, so attachTasks runs its body at most once even
     * though both attachBaseContext and onCreate call it.
     */
    private var attached = false
    /**
     * Tracks whether the activity is between onResume and onPause; onDestroy also clears it.
     */
    private var resumed = false
    /**
     * Helpers in the order the application returned them; that order sets both the context
     * wrapping order and the callback order.
     */
    private val tasks = ArrayList<LifecycleHelper>()

    /**
     * Fills tasks while holding the activity's lock; the attached flag keeps a second call from
     * adding the same helpers twice.
     */
    private fun attachTasks(context: Context) {
        synchronized(this) {
            if (!attached) {
                val appContext = SelvarioApplication.get(context)
                for (task in appContext.getActivityItems(this)) {
                    tasks.add(task)
                }
                attached = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Calls the superclass directly with the base layout, so this first layout skips the
        // overrides below and gets no inset adjustment.
        super.setContentView(R.layout.activity_background_task)

        // Does nothing here when attachBaseContext has already filled the list.
        attachTasks(this)

        for (task in tasks) {
            task.onStart()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        resumed = false

        // Each helper's onStop pairs with the onStart it got in onCreate, not with onPause.
        for (task in tasks) {
            task.onStop()
        }
    }

    /**
     * Each content-view setter reapplies the insets after the new views are in place, because
     * applyContentInsets looks up act_bg_content in the current hierarchy.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        applyContentInsets()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        applyContentInsets()
    }

    override fun addContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.addContentView(view, params)
        applyContentInsets()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        applyContentInsets()
    }

    /**
     * Adds the status bar and/or navigation bar height to the margins of the content view
     * when its tag contains "adjust" together with "status" and/or "navigation".
     */
    protected fun applyContentInsets() {
        if (!PlatformUtils.isModernPlatform()) {
            return
        }

        // Returns without change when the current layout has no view with this id.
        val content = findViewById<View>(R.id.act_bg_content) ?: return

        val contentTag = content.tag
        if (contentTag is String) {
            // Lowercased so the keywords match in any case; for example a tag of "Adjust|Status"
            // contains both "adjust" and "status".
            val tag = contentTag.lowercase()
            if (!tag.contains("adjust")) {
                //do not alter margins
                return
            }
            val layoutParams = content.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // Heights are added to the margins already set: with a top margin of 8 px and a 24
                // px status bar, the new top margin is 32 px.
                var topMargin = layoutParams.topMargin
                var bottomMargin = layoutParams.bottomMargin
                if (tag.contains("status")) {
                    //use margin padding to expand into the status bar
                    topMargin += readStatusBarHeight(resources)
                }

                if (tag.contains("navigation")) {
                    //use margin padding to expand into the navigation bar
                    if (hasNavigationBar(this)) {
                        // getNavigationBarHeight checks hasNavigationBar again and returns 0 when
                        // the platform has no height resource.
                        bottomMargin += getNavigationBarHeight(this)
                    }
                }

                layoutParams.setMargins(
                    layoutParams.leftMargin, topMargin, layoutParams.rightMargin,
                    bottomMargin
                )

                // Reassigning the params makes the view request a new layout with the changed
                // margins.
                content.layoutParams = layoutParams
            }
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // Paired with incrementOpen in onResume, so the application's count goes back down for
        // each resume that raised it.
        SelvarioApplication.get(this).decrementOpen()

        for (task in tasks) {
            task.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        SelvarioApplication.get(this).incrementOpen()
        for (task in tasks) {
            task.onResume()
        }

        val data = SelvarioApplication.get(this)
        // The points refresh starts on every resume while the cache reports expired, after the
        // helpers have been resumed.
        if (data.isCacheExpired()) {
            // launch the asynctask
            UserPointsTask().execute(this)
        }
    }

    protected fun setupToolbar(
        showUpButton: Boolean = false,
        attachMenuFragment: Boolean = false
    ) {
        // Does nothing when the layout has no view with id toolbar, so the up button and menu
        // fragment are then not set up either.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            // Clears the title so the toolbar shows none; supportActionBar is non-null right after
            // setSupportActionBar with a toolbar.
            title = null
            supportActionBar!!.setDisplayHomeAsUpEnabled(showUpButton)
            if (attachMenuFragment) {
                addFragment(
                    MenuFragment()
                )
            }
        }
    }

    protected fun <T : Fragment> addFragment(fragment: T, tag: String? = null): T {
        return addFragment(this, fragment, tag)
    }

    /**
     * Adds a view-less UpdateMenuFragment under the tag "update_menu" and returns it;
     * attachActivity is called right after commit, before the scheduled transaction has run.
     */
    protected fun showUpdateMenu(attachUpdateButton: Boolean): UpdateMenuFragment {
        val updateMenuFragment = UpdateMenuFragment()
        updateMenuFragment.setUpdateButtonVisible(attachUpdateButton)
        supportFragmentManager
            .beginTransaction()
            .add(updateMenuFragment, "update_menu")
            .commit()
        updateMenuFragment.attachActivity(this)
        return updateMenuFragment
    }

    override fun attachBaseContext(base: Context?) {
        // Each helper wraps the result of the one before it, so with helpers A then B the activity
        // receives B's wrapper around A's wrapper around base.
        attachTasks(base!!)
        var newBase: Context = base
        for (task in tasks) {
            newBase = task.wrapContext(newBase)
        }
        super.attachBaseContext(newBase)
    }

    companion object {
        /**
         * getIdentifier returns 0 when the platform has no such dimension, and the height is then
         * 0.
         */
        private fun readStatusBarHeight(resources: Resources): Int {
            val resourceId =
                resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else 0
        }

        /**
         * Returns the height in pixels, or 0 when hasNavigationBar is false or the dimension
         * resource is missing.
         */
        fun getNavigationBarHeight(context: Context): Int {
            return if (hasNavigationBar(context)) {
                val navigationBarHeightIdentifier =
                    context.resources.getIdentifier(
                        "navigation_bar_height",
                        "dimen",
                        "android"
                    )
                if (navigationBarHeightIdentifier > 0) {
                    context.resources.getDimensionPixelSize(
                        navigationBarHeightIdentifier
                    )
                } else 0
            } else 0
        }

        protected fun hasNavigationBar(context: Context): Boolean {
            if (!PlatformUtils.isModernPlatform()) {
                return false
            }

            val resources = context.resources
            // Uses the platform's boolean resource when it exists and falls back to reading a
            // system property through reflection only when it is missing.
            val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
            return if (id > 0) {
                resources.getBoolean(id)
            } else try {
                val systemPropertiesClass = Class.forName("android.os.SystemProperties")
                val m = systemPropertiesClass.getMethod("get", String::class.java)
                // The result is true only when the property reads "0"; "1", null, any other value,
                // or an exception from the reflective call gives false.
                val navBarOverride = m.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String?
                "1" != navBarOverride && "0" == navBarOverride
            } catch (e: Exception) {
                false
            }
        }

    }
}

/**
 * Adds a fragment without a view (e.g. an options menu fragment) to the activity.
 */
fun <T : Fragment> addFragment(activity: FragmentActivity, fragment: T, tag: String? = null): T {
    // The fragment is added without a container, so it gets no view; commit schedules the
    // transaction, so the fragment is not yet attached when this returns.
    activity.supportFragmentManager.beginTransaction()
        .add(fragment, tag)
        .commit()
    return fragment
}
