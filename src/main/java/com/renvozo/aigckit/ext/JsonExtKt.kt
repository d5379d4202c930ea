/*
 * Lenient conversions for JSONObject and String: lookups and parses return null or the caller's
 * default instead of throwing. merge copies keys from one object into another.
 */
package com.renvozo.aigckit.ext

import org.json.JSONObject

internal fun JSONObject.getJSONObjectOrNull(name: String): JSONObject? {
    return runCatching { getJSONObject(name) }.getOrNull()
}

internal fun JSONObject.merge(json: JSONObject?, overwrite: Boolean = true) {
    if (json == null) return
    json.keys().forEach {
        // With overwrite true, keys already present take the incoming value. With false, existing
        // values are kept and only new keys are added.
        if (overwrite) put(it, json[it])
        else putIfAbsent(it, json[it])
    }
}

internal fun JSONObject.putIfAbsent(name: String, value: Any): JSONObject {
    if (has(name)) return this
    return put(name, value)
}

internal fun String?.toIntOrDefault(default: Int): Int {
    if (this == null) return default
    return toIntOrNull() ?: default
}

internal fun String?.toFloatOrDefault(default: Float): Float {
    if (this == null) return default
    return toFloatOrNull() ?: default
}

internal fun String?.toLongOrDefault(default: Long): Long {
    if (this == null) return default
    return toLongOrNull() ?: default
}

internal fun String?.parseJsonOrNull(): JSONObject? {
    if (this == null) return null
    return runCatching {
        JSONObject(this)
    }.getOrNull()
}

/**
 * Any nonzero value, negatives such as -1 included, maps to true.
 */
internal fun Int.toBoolean(): Boolean = this != 0
