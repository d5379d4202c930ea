/*
 * Listens to every activity and launches the config startup task on the first activity start of
 * the process. It checks network state each time the started-activity count leaves zero, reports
 * app end when it returns to zero, and reports app start on every start. Each resumed activity is
 * passed to PushSchemeActivity.finishPreviousInstance.
 */
package com.talralor.genme.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import analytics4.AnalyticsWrapper
import com.talralor.genme.MtApplication
import com.talralor.genme.init.StartupJobs
import com.talralor.genme.push.PushSchemeActivity
import com.talralor.genme.utils.network.NetworkStateManager

class AppLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    private var startedCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        if (firstStart) {
            firstStart = false
            initAppOnFirstStart()
        }
        if (startedCount++ == 0) {
            onAppForeground()
        }
        // Runs on every activity start, not only on the foreground transition.
        AnalyticsWrapper.trackAppStart()
    }

    override fun onActivityResumed(activity: Activity) {
        PushSchemeActivity.finishPreviousInstance(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (--startedCount == 0) {
            onAppBackground()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    private fun initAppOnFirstStart() {
        // With no application instance nothing launches, and since firstStart is already false it
        // is never retried.
        val app = MtApplication.getInstance() ?: return
        StartupJobs.getConfigTask(app, false).launch()
    }

    private fun onAppBackground() {
        AnalyticsWrapper.trackAppEnd()
    }

    private fun onAppForeground() {
        NetworkStateManager.checkNetworkState()
    }

    companion object {
        /**
         * Companion state, so the flag is shared by all instances for the life of the process.
         */
        private var firstStart = true
    }
}
