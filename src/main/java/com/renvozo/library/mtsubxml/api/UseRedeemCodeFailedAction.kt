/*
 * Within a single invocation, calls callback.start() and then handleFailure with the stored error,
 * in that order. It writes no log entry.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.UseRedeemCodeData

internal class UseRedeemCodeFailedAction(
    private val callback: SubCallback<UseRedeemCodeData>,
    private val error: ErrorData
) : () -> Unit {
    override fun invoke() {
        callback.start()
        callback.handleFailure(error)
    }
}
