/*
 * Queues actions on the main looper and runs a tutorial callback only while the application
 * reports its id as unseen.
 */
package com.selvario.client.android.app.common.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.selvario.client.android.app.common.SelvarioApplication

/**
 * Generic application helpers
 */
object AppUtils {

    @JvmStatic
    fun runDelayed(delayMillis: Long, action: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({ action() }, delayMillis)
    }

    @JvmStatic
    fun runOnMainThread(action: () -> Unit) {
        // Posted even when already on the main thread, so the action never runs inline.
        Handler(Looper.getMainLooper()).post { action() }
    }

    /**
     * Show the tutorial the first time the user reaches it
     */
    @JvmStatic
    fun showTutorial(activity: Activity, show: () -> Unit, tutorialId: String) {
        val app = SelvarioApplication.get(activity)
        if (!app.getTutorialSeen(tutorialId)) {
            // The id is marked seen before show() runs, so a show that fails still counts as seen.
            app.setTutorialSeen(tutorialId, true)
            show()
        }
    }
}
