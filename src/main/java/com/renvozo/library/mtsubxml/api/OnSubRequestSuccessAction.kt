/*
 * Success hook: logs the checkGIDRightTransfer success step, then passes the stored requestBody
 * string to handleSuccess.
 */
package com.renvozo.library.mtsubxml.api

import app.analytics.AnalyticsLogger

class OnSubRequestSuccessAction(
    private val requestBody: String,
    private val callback: SubCallback<String>
): () -> Unit {
    override fun invoke() {
        AnalyticsLogger.info("VipSubApiHelper", "checkGIDRightTransfer->onSubRequestSuccess")
        callback.handleSuccess(requestBody)
    }
}
