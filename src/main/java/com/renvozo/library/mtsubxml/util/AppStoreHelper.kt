/*
 * Opens the market details page for one of two fixed package ids, chosen by an integer type;
 * failures to start it are logged, not thrown.
 */
package com.renvozo.library.mtsubxml.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.analytics.AnalyticsLogger

internal object AppStoreHelper {
    /**
     * Opens the market page of an app.
     * @param type 1 = Alipay, 2 = WeChat
     */
    fun openAppStore(context: Context, type: Int) {
        val uri = when (type) {
            1 -> Uri.parse("market://details?id=com.eg.android.AlipayGphone")
            2 -> Uri.parse("market://details?id=com.tencent.mm")
            else -> null
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK lets a non-activity Context, such as the application context, start the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            AnalyticsLogger.log("go2AppStore", e.message)
        }
    }
}
