/*
 * Turns an MTSub String result into SubCallback calls and logs each step through AnalyticsLogger.
 * Both outcomes first pass the start() step to dispatchOnMainThread with the shouldStart() flag.
 * They then pass either handleFailure(error) or handleSuccess(body) with a second flag.
 */
package com.renvozo.library.mtsubxml.api

import app.analytics.AnalyticsLogger
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData

/**
 * @desc:检查权益转移的回调
 */
class CheckGidRightCallback(private val callback: SubCallback<String>) :
    MTSub.Callback<String> {
    override fun onError3(error: ErrorData) {
        with(VipSubApiHelper.instance) {
            dispatchOnMainThread(callback.shouldStart()) {
                AnalyticsLogger.log("VipSubApiHelper", "checkGIDRightTransfer->onSubRequestComplete")
                callback.start()
            }
            // A failure is passed with the shouldFinish() flag, the same flag the order callback
            // uses for its failures.
            dispatchOnMainThread(callback.shouldFinish()) {
                AnalyticsLogger.log("VipSubApiHelper", "checkGIDRightTransfer->onSubRequestFailed:${error}")
                callback.handleFailure(error)
            }
        }
    }

    override fun onSuccess2(requestBody: String) {
        VipSubApiHelper.instance.apply {
            dispatchOnMainThread(callback.shouldStart()) {
                AnalyticsLogger.log("VipSubApiHelper", "checkGIDRightTransfer->onSubRequestComplete")
                callback.start()
            }
            // The success step is passed with the shouldHandleFailure() flag, not shouldFinish().
            dispatchOnMainThread(callback.shouldHandleFailure()) {
                AnalyticsLogger.log("VipSubApiHelper", "checkGIDRightTransfer->onSubRequestSuccess")
                callback.handleSuccess(requestBody)
            }
        }
    }
}
