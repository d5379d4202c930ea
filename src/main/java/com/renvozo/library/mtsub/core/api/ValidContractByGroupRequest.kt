/*
 * Builds the parameters for "/v2/contract/sub/valid_contract_by_group.json" from a
 * GetValidContractByGroupReqData. It sends the same base keys as ValidContractRequest, plus
 * vip_group and, when present, google_id.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.GetValidContractByGroupReqData

/**
 *  获取按商品组有效的合约
 */
internal class ValidContractByGroupRequest(private val contractByGroupRequestData: GetValidContractByGroupReqData) : SubRequest("/v2/contract/sub/valid_contract_by_group.json") {
    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(8).apply {
            put("app_id", contractByGroupRequestData.app_id.toString())
            put("account_type", contractByGroupRequestData.account_type.toString())
            put("account_id", contractByGroupRequestData.account_id)
            put("vip_group", contractByGroupRequestData.vip_group)
            // An empty google_id leaves the key out rather than sending "".
            if (contractByGroupRequestData.google_id.isNotEmpty()) {
                put("google_id", contractByGroupRequestData.google_id)
            }
            // Only platform 1 is sent as "1"; any other value, such as 0 or 2, is sent as "3".
            put("platform", (if (contractByGroupRequestData.platform == 1) "1" else "3"))
        }
    }
    override fun getTag(): String {
        return "mtsub_get_valid_contract_by_group"
    }
}
