/*
 * Provides one lazily built Gson, shared by the helpers here and by callers of getGson. Also adds
 * JSONObject getters that return null instead of throwing.
 */
package com.renvozo.aigckit.ext

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

@PublishedApi
internal val gson: Gson by lazy {
    GsonBuilder()
        .serializeNulls()
        // 支持序列化 NaN, Infinity, -Infinity
        .serializeSpecialFloatingPointValues()
        .create()
}

@JvmName("gsonInstance")
fun getGson(): Gson = gson

internal fun JSONObject.getIntOrNull(name: String): Int? {
    return runCatching { getInt(name) }.getOrNull()
}

internal fun JSONObject.getLongOrNull(name: String): Long? {
    return runCatching { getLong(name) }.getOrNull()
}

internal fun JSONObject.getStringOrNull(name: String): String? {
    return runCatching { getString(name) }.getOrNull()
}

internal fun Any?.toJsonString(): String {
    return gson.toJson(this)
}
