/*
 * Fans pay dialog show and dismiss events from one shared globalCallback out to every registered
 * callback, in registration order, logging each event first.
 */
package com.renvozo.library.mtsubxml.util

import android.content.Context
import com.renvozo.library.mtsub.MTSub
import app.analytics.AnalyticsLogger

internal object VipSubGlobalHelper {
    private const val TAG = "MTVipSubGlobalHelper"

    private val callbacks = mutableListOf<MTSub.PayDialogCallback>()

    val globalCallback: MTSub.PayDialogCallback = object : MTSub.PayDialogCallback {
        override fun onShow(context: Context) {
            AnalyticsLogger.log(TAG, "showPayDialog")
            for (callback in callbacks) {
                callback.onShow(context)
            }
        }

        override fun onDismiss(context: Context) {
            AnalyticsLogger.log(TAG, "dismissPayDialog")
            for (callback in callbacks) {
                callback.onDismiss(context)
            }
        }
    }

    fun register(callback: MTSub.PayDialogCallback) {
        // Duplicates, judged by equals, are ignored; a second distinct callback is logged but
        // still added.
        if (callbacks.contains(callback)) return
        if (callbacks.isNotEmpty()) {
            AnalyticsLogger.log(TAG, "register,more one")
        }
        callbacks.add(callback)
    }

    fun unregister(callback: MTSub.PayDialogCallback) {
        // Removing a callback that was never registered does nothing.
        callbacks.remove(callback)
    }
}
