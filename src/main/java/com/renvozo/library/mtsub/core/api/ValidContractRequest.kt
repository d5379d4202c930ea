/*
 * Builds the parameters for "/v2/contract/sub/get_valid_contract.json" from a
 * GetValidContractReqData: app_id, account_type, account_id and platform.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.GetValidContractReqData

/**
 *  获取当前用户有效的合约
 */
internal class ValidContractRequest(private val validContractRequestData: GetValidContractReqData) : SubRequest("/v2/contract/sub/get_valid_contract.json") {
    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(8).apply {
            put("app_id", validContractRequestData.app_id.toString())
            put("account_type", validContractRequestData.account_type.toString())
            put("account_id", validContractRequestData.account_id)
            // platform is narrowed to two values: 1 sends "1", while every other number, for
            // example 2, sends "3".
            put("platform", (if (validContractRequestData.platform == 1) "1" else "3"))
        }
    }
    override fun getTag(): String {
        return "mtsub_get_valid_contract"
    }
}
