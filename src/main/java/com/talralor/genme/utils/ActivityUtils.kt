/*
 * Reports whether an activity is missing, finishing or already destroyed.
 */
package com.talralor.genme.utils

import android.app.Activity

object ActivityUtils {
    fun isActivityInvalid(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing || activity.isDestroyed
    }
}
