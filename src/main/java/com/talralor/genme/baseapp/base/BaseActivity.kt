package com.talralor.genme.baseapp.base

import android.app.Activity
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens. */
open class BaseActivity : AppCompatActivity() {

    /** The page name this screen reports under. */
    open fun getTrackPage(): String? = null

    companion object {
        /** Whether [activity] is the app's home screen (com.talralor.genme.HomeActivity). */
        fun isHomeActivity(activity: Activity?): Boolean =
            activity?.javaClass?.name == "com.talralor.genme.HomeActivity"

        /** Whether [activity] is there and neither finishing nor destroyed. */
        fun isActivityAlive(activity: Activity?): Boolean =
            activity != null && !activity.isFinishing && !activity.isDestroyed

        fun isActivityInValid(activity: Activity?): Boolean = !isActivityAlive(activity)

        fun isInvalid(activity: Activity?): Boolean = !isActivityAlive(activity)

        /** True drops the tap: another one was taken less than [ms] ago. */
        fun isFastClick(ms: Long): Boolean = ClickThrottle.isFastClick(ms)

        /** True drops the action: another one ran less than [ms] ago. */
        fun runExclusiveThrottled(ms: Long): Boolean = ClickThrottle.isFastClick(ms)
    }

    object ClickThrottle {
        private var lastClickTime = 0L

        /** Records the time of each tap it lets through; true when the last one was less than [ms] ago. */
        @Synchronized
        fun isFastClick(ms: Long): Boolean {
            val now = SystemClock.elapsedRealtime()
            if (lastClickTime != 0L && now - lastClickTime in 0 until ms) return true
            lastClickTime = now
            return false
        }

        /** Read-only: true while [activity] is gone or going, so nothing should be shown on it. */
        fun isThrottled(activity: Activity?): Boolean = isActivityInValid(activity)
    }
}
