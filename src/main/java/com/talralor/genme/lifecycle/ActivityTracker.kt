/*
 * Counts created, started and resumed activities from lifecycle callbacks and fires open hooks
 * when a count rises from zero or drops back to zero. Subclasses use these hooks to see app-level
 * first creation, foreground and background changes. It also keeps a weak reference to the latest
 * started or resumed activity that isActivityIgnored does not exclude, and clears it when that
 * activity stops. The counts stay balanced only if the tracker is registered before the first
 * activity is created.
 */
package com.talralor.genme.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

open class ActivityTracker : Application.ActivityLifecycleCallbacks {
    private var createdCount = 0
    private var startedCount = 0
    private var resumedCount = 0
    /**
     * Weak, so tracking an activity does not keep it alive after destruction.
     */
    private var currentActivityRef: WeakReference<Activity>? = null

    protected val currentActivity: Activity?
        get() = currentActivityRef?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Post-increment compares the old value, so the hook fires only on the 0 to 1 step.
        if (createdCount++ == 0) {
            onFirstCreated(activity, savedInstanceState)
        }
    }

    protected open fun onFirstCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {
        if (--createdCount == 0) {
            onLastDestroyed(activity)
        }
    }

    protected open fun onLastDestroyed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {
        onPaused(activity)
        // Pre-decrement compares the new value, so onLastPaused fires only on 1 to 0; onPaused
        // runs on every pause first.
        if (--resumedCount == 0) {
            onLastPaused(activity)
        }
    }

    protected open fun onLastPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        if (!isActivityIgnored(activity) && currentActivity != activity) {
            currentActivityRef = WeakReference<Activity>(activity)
        }
        if (resumedCount++ == 0) {
            onFirstResumed(activity)
        }
    }

    protected open fun onFirstResumed(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {
        if (!isActivityIgnored(activity)) {
            currentActivityRef = WeakReference<Activity>(activity)
        }
        if (startedCount++ == 0) {
            onFirstStarted(activity)
        }
    }

    protected open fun onFirstStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
        // When A starts B, A stops after B has started, so B stays current.
        if (currentActivity == activity) {
            currentActivityRef = null
        }
        if (--startedCount == 0) {
            onLastStopped(activity)
        }
    }

    protected open fun onLastStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    protected open fun onPaused(activity: Activity) {}
    protected open fun isActivityIgnored(activity: Activity): Boolean {
        return false
    }
}
