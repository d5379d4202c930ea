/*
 * Sets or clears window flags on an activity: keep-screen-on, fullscreen, and FLAG_SECURE, which
 * blocks screenshots. The secure flag follows whether the given pay beans report needPay(false).
 * setSecureFlag leaves the window unchanged when the activity is null or isShowAds returns true.
 */
package com.talralor.genme.utils

import android.app.Activity
import android.view.WindowManager
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.subscribe.IPayBean

object WindowUtils {

fun allowScreenOff(activity: Activity) {
    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

fun keepScreenOn(activity: Activity) {
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

/** Hides the status bar over the window, or shows it again. */
fun setFullScreen(activity: Activity, fullScreen: Boolean) {
    if (fullScreen) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    } else {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}

/**
 * This is the single-bean form of applySecureFlagForAll.
 */
fun applySecureFlag(activity: Activity?, iPayBean: IPayBean) {
    val needPay = iPayBean.needPay(false)
    setSecureFlag(activity, needPay)
}

fun applySecureFlagForAll(activity: Activity?, iPayBeans: List<IPayBean>) {
    // An empty list gives false, so the secure flag is cleared.
    val needPay = iPayBeans.any { it.needPay(false) }
    setSecureFlag(activity, needPay)
}

fun setSecureFlag(activity: Activity?, flag: Boolean) {
    if (activity != null && !AppConfigHelper.isShowAds()) {
        if (flag) {
            // 设置防截屏
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            // 允许截屏
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
}
