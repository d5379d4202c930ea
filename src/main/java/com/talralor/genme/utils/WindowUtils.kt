package com.talralor.genme.utils

import android.app.Activity
import android.view.WindowManager
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.subscribe.IPayBean

fun Activity.allowScreenOff() {
    this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

fun Activity.keepScreenOn() {
    this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

fun applySecureFlag(activity: Activity?, iPayBean: IPayBean) {
    val needPay = iPayBean.needPay(false)
    setSecureFlag(activity, needPay)
}

fun applySecureFlagForAll(activity: Activity?, iPayBeans: List<IPayBean>) {
    // Secure if any bean needs payment. An empty list clears the flag.
    val needPay = iPayBeans.any { it.needPay(false) }
    setSecureFlag(activity, needPay)
}

/**
 * Does nothing when activity is null or AppConfigHelper.isShowAds is true. FLAG_SECURE blocks
 * screenshots and recording of the window.
 */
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
