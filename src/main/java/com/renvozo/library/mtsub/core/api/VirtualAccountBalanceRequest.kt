/*
 * Builds the single parameter for "/v1/virtual/account/balance.json", sending the given app id
 * string unchanged as app_id.
 */
package com.renvozo.library.mtsub.core.api

/**
 * 虚拟币余额查询
 */
internal class VirtualAccountBalanceRequest(private val appId: String) : SubRequest("/v1/virtual/account/balance.json") {
    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(2).apply {
            put("app_id", appId)
        }

    }
    override fun getTag(): String {
        return "mtsub_get_vc_balance"
    }
}
