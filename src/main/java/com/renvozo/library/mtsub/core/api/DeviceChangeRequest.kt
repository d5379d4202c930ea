/*
 * Builds the parameters for "/v2/sub/google/device_change.json" from a GetTransactionIdReqData:
 * purchase_tokens as it is and app_id as a string. GetGidsRequest builds the same two keys for a
 * different path.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.GetTransactionIdReqData

/**
 * 换设备请求
 */
internal class DeviceChangeRequest(private val transactionIdRequestData: GetTransactionIdReqData) : SubRequest("/v2/sub/google/device_change.json") {

    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(4).apply {
            put("purchase_tokens", transactionIdRequestData.purchase_tokens)
            put("app_id", transactionIdRequestData.app_id.toString())
        }
    }

    override fun getTag(): String {
        return "mtsub_device_change"
    }
}
