/*
 * Copies the three payload strings of a TransferData into the transfer-data endpoint's parameters
 * under matching keys, with no filtering, so empty values are still put.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.TransferData

import java.util.HashMap

/**
 * baseData, business data对象化
 **/
internal class TransactionTransferDataRequest(private val request: TransferData) :
    SubRequest("/v2/transaction/transfer_data.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(8).apply {
            put("base_data", request.base_data)
            put("business_data", request.business_data)
            put("big_data", request.big_data)
        }
    }

    override fun getTag() = "mtsub_transaction_transfer_data"
}
