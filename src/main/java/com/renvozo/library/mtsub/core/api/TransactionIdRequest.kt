/*
 * Sends app_id and purchase_tokens, both always present, to the bulk transaction-id lookup
 * endpoint.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.GetTransactionIdReqData

import java.util.HashMap

/**
 * 通过 purchase_tokens 批量获取交易ID
 **/
internal class TransactionIdRequest(private val request: GetTransactionIdReqData) :
    SubRequest("/v2/sub/google/get_transaction_id.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(4).apply {
            // app_id is converted with toString; purchase_tokens is passed as is.
            put("app_id", request.app_id.toString())
            put("purchase_tokens", request.purchase_tokens)
        }
    }

    override fun getTag() = "mtsub_get_transaction_id"
}
