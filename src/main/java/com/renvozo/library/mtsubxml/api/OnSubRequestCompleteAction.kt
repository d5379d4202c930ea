/*
 * Completion hook: logs the checkGIDRightTransfer completion step, then calls complete() on the
 * wrapped callback.
 */
package com.renvozo.library.mtsubxml.api

import app.analytics.AnalyticsLogger

class OnSubRequestCompleteAction(
    private val callback: SubCallback<String>
): () -> Unit {
    override fun invoke() {
    AnalyticsLogger.info("VipSubApiHelper", "checkGIDRightTransfer->onSubRequestComplete")
        callback.complete()
    }
}
