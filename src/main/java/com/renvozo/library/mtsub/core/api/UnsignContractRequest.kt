/*
 * Sends a single contract_id to the un-sign endpoint; an empty id is passed through unchanged,
 * with no local check.
 */
package com.renvozo.library.mtsub.core.api

import java.util.HashMap

/**
 * 取消订阅（关闭自动续费）
 **/
internal class UnsignContractRequest(private val contractId: String):
    SubRequest("/v2/contract/sub/un_sign.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(2).apply {
            put("contract_id", contractId)
        }
    }

    override fun getTag() = "mtsub_un_sign"
}
