/*
 * Shows the app's game categories in a two-column grid and opens the games list for the one
 * tapped. Each call to onResume or refresh starts a CategoriesTask, whose result comes back
 * through onTaskFinished. There the list is filtered by game count and by training mode before
 * updateView rebuilds the grid. A notification message passed in the launching intent or a later
 * one is shown in a dialog.
 */
package com.selvario.client.android.app.eboca

import android.app.Activity
import android.arch.persistence.room.Room
import android.content.Context
import android.support.multidex.MultiDex
import android.support.v7.app.AppCompatActivity

import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.activities.ChallengeActivity
import com.selvario.client.android.app.common.activity.LifecycleHelper
import com.selvario.client.android.app.common.activity.TimeEntryActivity
import com.selvario.client.android.app.common.activity.TimeEntryTracker
import com.selvario.client.android.app.common.activity.TimeUsageHelper
import com.selvario.client.android.app.common.challenge.ChallengeFragmentFactory
import com.selvario.client.android.app.common.config.AppConfig
import com.selvario.client.android.app.common.config.CacheScope
import com.selvario.client.android.app.common.config.defaults.EmptyConfigDefaults
import com.selvario.client.android.app.common.network.ApiClients
import com.selvario.client.android.app.common.network.ApiUrls
import com.selvario.client.android.app.common.services.BuildConfigInfo
import com.selvario.client.android.app.common.services.HmacCredentialsImpl
import com.selvario.client.android.app.common.timeEntry.AppDatabase
import com.selvario.client.android.app.common.timeEntry.TimeEntryDao
import com.selvario.client.android.app.eboca.activity.BadgesGalleryActivity
import com.selvario.client.android.app.eboca.activity.CategorySelectionActivity
import com.selvario.client.android.app.eboca.activity.DescriptionActivity
import com.selvario.client.android.app.eboca.activity.EbocaChallengeTransitionActivity
import com.selvario.client.android.app.eboca.activity.GameDescriptionActivity
import com.selvario.client.android.app.eboca.activity.GamesListActivity
import com.selvario.client.android.app.eboca.activity.InfoActivity
import com.selvario.client.android.app.eboca.activity.LoginActivity
import com.selvario.client.android.app.eboca.activity.NotificationActivity
import com.selvario.client.android.app.eboca.activity.PointRankingActivity
import com.selvario.client.android.app.eboca.activity.SplashActivity
import com.selvario.client.android.app.eboca.dataAccess.NotificationBadgeDao
import com.selvario.client.android.app.eboca.dataAccess.NotificationBadgeDatabase
import com.selvario.client.android.app.eboca.notifications.FirebaseMessageHandler
import com.selvario.client.android.app.eboca.challenge.ChallengeStyleFactory
import com.selvario.client.android.app.eboca.resolver.EbocaChallengeTransitionProvider
import com.selvario.client.android.lib.imagamesfirebasesupport.activity.NotificationEventSubscriber
import com.selvario.client.android.lib.imagamesfirebasesupport.activity.SdtNewUserBootstrap
import com.selvario.client.android.lib.imagamesfirebasesupport.config.RemoteConfigLoader
import com.selvario.client.android.lib.imagamesfirebasesupport.preferences.PushEnabledFlag

class EbocaApplication : SelvarioApplication() {

    /**
     * Set in onCreate; badgeDao relies on it.
     */
    private var badgeDatabase: NotificationBadgeDatabase? = null

    /**
     * Set in onCreate; timeEntryDao and timeEntryStore rely on it.
     */
    private var timeEntryDatabase: AppDatabase? = null

    /**
     * Created once in onCreate and shared by every screen that records time entries, so all of
     * them write through the same tracker.
     */
    private var timeEntryStore: TimeEntryTracker? = null

    /**
     * Reading this before onCreate has built the database makes the !! throw a
     * NullPointerException, and the same holds for timeEntryDao.
     */
    val badgeDao: NotificationBadgeDao
        get() = badgeDatabase!!.notificationBadgeDao
    val timeEntryDao: TimeEntryDao
        get() = timeEntryDatabase!!.timeEntryDao()

    companion object {
        // Casts the application context, so it throws a ClassCastException if the running
        // application is not an EbocaApplication.
        fun getInstance(context: Context): EbocaApplication =
                context.applicationContext as EbocaApplication
    }

    override fun getPrefsName() = "eboca_prefs"

    override fun onCreate() {
        super.onCreate()
        // Both Room databases allow main-thread queries, so DAO calls made from UI code do not
        // trip Room's main-thread check.
        badgeDatabase = Room.databaseBuilder(this, NotificationBadgeDatabase::class.java, "NotificationBadge").allowMainThreadQueries().build()
        timeEntryDatabase = Room.databaseBuilder(this, AppDatabase::class.java, "timeEntries").allowMainThreadQueries().build()
        // Must follow the line above, because the timeEntryDao getter dereferences
        // timeEntryDatabase.
        timeEntryStore = TimeEntryTracker(timeEntryDao)
    }

    /**
     * Adds this app's modules after the base class has registered its own, in the order listed
     * here.
     */
    override fun initModules() {
        super.initModules()
        registerModule(BuildConfigInfo(BuildConfig::class.java))
        registerModule(EmptyConfigDefaults())
        // App configuration with a global cache scope, with preload and refresh both turned on.
        registerModule(object : AppConfig(this) {

            override fun getCacheScope(): CacheScope {
                return CacheScope.GLOBAL
            }

            override fun isPreloadEnabled(): Boolean {
                return true
            }

            override fun isRefreshable(): Boolean {
                return true
            }
        })
        registerModule(HmacCredentialsImpl())
        registerModule(ApiClients(ApiUrls.buildEndpoints(this, "pro")))
        registerModule(ChallengeStyleFactory(this))
        registerModule(PushEnabledFlag().setEnabled(true))
        registerModule(RemoteConfigLoader(60, 0))
        registerModule(FirebaseMessageHandler())
        registerModule(EbocaChallengeTransitionProvider())
        registerModule(ChallengeFragmentFactory())
    }

    /**
     * Builds one listener chain per activity: the notification subscriber with the new-user
     * bootstrap as its child, plus time tracking on the listed screens. For example,
     * GamesListActivity gets both TimeEntryActivity and TimeUsageHelper, InfoActivity gets only
     * TimeEntryActivity, and an unlisted screen gets just the base chain. Activities that are not
     * AppCompatActivity throw a ClassCastException at the cast.
     */
    override fun <T : Activity> getActivityItems(activity: T): List<LifecycleHelper> {
        val compatActivity = activity as AppCompatActivity
        val listeners = mutableListOf(
                NotificationEventSubscriber(compatActivity)
                        .addChild(SdtNewUserBootstrap(compatActivity))
        )
        // Time entries are only recorded on these screens
        if ((activity is GamesListActivity || activity is DescriptionActivity ||
                activity is InfoActivity || activity is LoginActivity || activity is NotificationActivity ||
                activity is PointRankingActivity || activity is GameDescriptionActivity ||
                activity is BadgesGalleryActivity || activity is CategorySelectionActivity || activity is ChallengeActivity ||
                activity is EbocaChallengeTransitionActivity || activity is SplashActivity) && timeEntryStore != null
        ) {
            // The condition already requires timeEntryStore to be non-null, so the shared tracker
            // from onCreate is the one passed on.
            val store = timeEntryStore ?: TimeEntryTracker(timeEntryDao)
            // The chain returned by addChild replaces the single entry, so the list always holds
            // one LifecycleHelper.
            listeners[0] = listeners[0].addChild(TimeEntryActivity(compatActivity, store))
        }

        // Usage tracking is added only to the games list and the splash screen, on top of the time
        // entry added above.
        if ((activity is GamesListActivity || activity is SplashActivity) && timeEntryStore != null
        ) {
            val store = timeEntryStore ?: TimeEntryTracker(timeEntryDao)
            listeners[0] = listeners[0].addChild(TimeUsageHelper(compatActivity, store))
        }
        return listeners
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded when onCreate and the module setup run.
        MultiDex.install(this)
    }
}
