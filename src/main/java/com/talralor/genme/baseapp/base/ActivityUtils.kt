/*
 * Returns true when the activity is null or already destroyed.
 */
package com.talralor.genme.baseapp.base

import android.app.Activity

fun isActivityDestroyed(activity: Activity?): Boolean {
    return activity == null || activity.isDestroyed
}
