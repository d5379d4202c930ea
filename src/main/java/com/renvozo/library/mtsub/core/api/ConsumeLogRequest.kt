/*
 * Builds the consume-log request parameters: app_id always, count and cursor only when given.
 */
package com.renvozo.library.mtsub.core.api

import java.util.HashMap

internal class ConsumeLogRequest(
        private val appId: String,
        private val count: Int?,
        private val cursor: String?
) : SubRequest("/v1/meiye/account/consume/log.json"){

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(2).apply {
            put("app_id", appId)
            // A null count omits the key; a count of 10 is sent as "10".
            count?.let {
                put("count", it.toString())
            }
            // Null and empty cursors are both skipped.
            if (!cursor.isNullOrEmpty()) {
                put("cursor", cursor)
            }
        }
    }

    override fun getTag() = "mtsub_my_consume"
}
