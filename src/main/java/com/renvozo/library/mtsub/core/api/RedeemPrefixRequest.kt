package com.renvozo.library.mtsub.core.api

/** The prefixes a valid redeem code of this app starts with. */
internal class RedeemPrefixRequest(private val appId: Long) : SubRequest("/v2/promote/redeem_prefix.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(2).apply {
            put("app_id", appId.toString())
        }
    }

    override fun getTag() = "mtsub_get_redeem_prefix"
}
