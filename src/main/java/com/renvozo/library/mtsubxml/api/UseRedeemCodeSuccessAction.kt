/*
 * Within a single invocation, calls callback.start() and then handleSuccess with the stored
 * result. It writes no log entry.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.UseRedeemCodeData

internal class UseRedeemCodeSuccessAction(
    private val callback: SubCallback<UseRedeemCodeData>,
    private val requestBody: UseRedeemCodeData
) : () -> Unit {
    override fun invoke() {
        callback.start()
        callback.handleSuccess(requestBody)
    }
}
