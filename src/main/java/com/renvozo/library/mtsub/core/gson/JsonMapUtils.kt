package com.renvozo.library.mtsub.core.gson

import app.analytics.AnalyticsLogger
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object JsonMapUtils {
    /**
     * 解析json 字符串返回map
     */
    fun parseToMap(jsonString: String): ConcurrentHashMap<String, String>? {
        // Any failure, such as malformed JSON, is logged and yields null instead of throwing, so
        // callers must handle a null map.
        return try {
            val jsonObject = JSONObject(jsonString)
            val keyIter = jsonObject.keys()
            val map = ConcurrentHashMap<String, String>()
            while (keyIter.hasNext()) {
                val key = keyIter.next()
                val value = jsonObject[key]
                // Every value is stored as its toString() text, so {"a":{"b":1}} maps "a" to
                // {"b":1}, and JSON null becomes "null".
                map[key] = value.toString()
            }
            map
        } catch (t: Throwable) {
            AnalyticsLogger.error("JsonUtils", t, t.message)
            null
        }
    }
}
