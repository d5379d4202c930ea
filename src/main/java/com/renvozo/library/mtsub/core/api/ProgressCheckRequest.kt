/*
 * Builds the order progress check request from the transaction type, converted to a string, and
 * the transaction id.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.ProgressCheckReqData

/**
 * 验证订单状态
 */
internal class TransactionProgressRequest(private val request: ProgressCheckReqData) : SubRequest("/v2/transaction/progress_check.json") {

    override fun buildParams(): Map<String, String> {
        val map = HashMap<String, String>(4)
        map["transaction_type"] = request.transaction_type.toString()
        map["transaction_id"] = request.transaction_id
        return map
    }

    override fun getTag(): String = "mtsub_check_status"
}
