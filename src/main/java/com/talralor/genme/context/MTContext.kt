package com.talralor.genme.context

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * The app's live activities, in creation order (registered at start-up by CoreJob).
 */
object MTContext : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<WeakReference<Activity>>()

    /** The newest live activity, or null. */
    @JvmStatic
    @Synchronized
    fun getManager(): Activity? = activities.asReversed().firstNotNullOfOrNull { ref ->
        ref.get()?.takeIf { !it.isFinishing && !it.isDestroyed }
    }

    /** Whether an activity of [cls] is alive. */
    @JvmStatic
    @Synchronized
    fun hasActivity(cls: Class<out Activity>): Boolean =
        activities.any { ref -> ref.get()?.let { cls.isInstance(it) && !it.isFinishing } == true }

    @Synchronized
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(WeakReference(activity))
    }

    @Synchronized
    override fun onActivityDestroyed(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
