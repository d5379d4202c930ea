/*
 * Reports whether a context can still be used: null gives false, an Activity gives true only while
 * it is neither finishing nor destroyed, and any other context gives true.
 */
package com.talralor.genme.widget.cropview.cliphelper

import android.app.Activity
import android.content.Context

object ContextAliveHelper {

    @JvmStatic
    fun isContextAlive(context: Context?): Boolean {
        val activity = context

        return if (context == null) {
            false
        } else if (activity is Activity) {
            !(activity.isFinishing || activity.isDestroyed)
        } else {
            true
        }
    }
}
