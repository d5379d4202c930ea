/*
 * Turns an MTSub order-creation result carrying ProgressCheckData into SubCallback calls. Each
 * outcome first passes the start() step with the shouldStart() flag. An MTSub error then goes to
 * handleFailure. A returned body counts as success only when its delivery_status is 1; any other
 * status is reported as a locally built failure.
 */
package com.renvozo.library.mtsubxml.api

import app.analytics.AnalyticsLogger
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.ProgressCheckData

/**
 * @desc:创建订单的回调
 */
class CreateSubProductOrderCallback(private val callback: SubCallback<ProgressCheckData>) :
    MTSub.Callback<ProgressCheckData> {
    override fun onError3(error: ErrorData) {
        with(VipSubApiHelper.instance) {
            dispatchOnMainThread(callback.shouldStart()) {
                AnalyticsLogger.log("VipSubApiHelper", "createSubProductOrder->onSubRequestComplete")
                callback.start()
            }
            dispatchOnMainThread(callback.shouldFinish()) {
                AnalyticsLogger.log("VipSubApiHelper", "createSubProductOrder->onSubRequestFailed:${error}")
                callback.handleFailure(error)
            }
        }
    }

    override fun onSuccess2(requestBody: ProgressCheckData) {
        with(VipSubApiHelper.instance) {
            dispatchOnMainThread(callback.shouldStart()) {
                AnalyticsLogger.log("VipSubApiHelper", "createSubProductOrder->onSubRequestComplete")
                callback.start()
            }
            // Only status 1 leads to handleSuccess; for example 0 or 2 take the else branch even
            // though the request itself returned data.
            if (requestBody.delivery_status == 1) {
                dispatchOnMainThread(callback.shouldHandleFailure()) {
                    AnalyticsLogger.log("VipSubApiHelper", "createSubProductOrder->onSubRequestSuccess")
                    callback.handleSuccess(requestBody)
                }
            } else {
                dispatchOnMainThread(callback.shouldFinish()) {
                    // This failure is built here with code 30010 and, unlike the other branches,
                    // writes no analytics log.
                    callback.handleFailure(
                        ErrorData(
                            "30010", "progress is success, but not pay success"
                        )
                    )
                }
            }
        }
    }
}
