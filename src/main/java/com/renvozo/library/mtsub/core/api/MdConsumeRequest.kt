package com.renvozo.library.mtsub.core.api

internal class MdConsumeRequest(
    private val appId: String,
    private val count: Int?,
    private val cursor: String?
) : SubRequest("/v1/meidou/account/consume/log.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(4).apply {
            put("app_id", appId)
            count?.let { put("count", it.toString()) }
            if (!cursor.isNullOrEmpty()) {
                put("cursor", cursor)
            }
        }
    }

    override fun getTag() = "mtsub_md_consume"
}
