package com.renvozo.library.mtsubxml.api

import app.analytics.Logger2

/**
 * Wraps complete() as a plain () -> Unit so it can be posted to a thread.
 */
class OnSubRequestCompleteAction(
    private val callback: SubCallback<String>
): () -> Unit {
    override fun invoke() {
    Logger2.info("VipSubApiHelper", "checkGIDRightTransfer->onSubRequestComplete")
        callback.complete()
    }
}
