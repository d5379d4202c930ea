package com.renvozo.library.mtsub.core.api

/** A page of an account log (consume or recharge): the path and tag name which log. */
internal open class MdLogRequest(
    path: String,
    private val tag: String,
    private val appId: String,
    private val count: Int?,
    private val cursor: String?
) : SubRequest(path) {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(4).apply {
            put("app_id", appId)
            count?.let { put("count", it.toString()) }
            if (!cursor.isNullOrEmpty()) {
                put("cursor", cursor)
            }
        }
    }

    override fun getTag() = tag
}
