/*
 * Conversion extensions: dp-to-pixel scaling through DensityUtils, JSON lookup and merging,
 * LiveData re-emission, and number and boolean coercions.
 */
package com.talralor.genme.utils

import androidx.lifecycle.MutableLiveData
import density.DensityUtils
import org.json.JSONObject

/**
 * Null, zero and negative values all become 1.
 */
fun Int?.toPositiveInt(): Int {
    return if (this == null || this < 1) 1 else this
}

fun Float.scaleFloat(): Float {
    return DensityUtils.dpToPxF(this)
}

fun Float.scaleInt(): Int {
    return DensityUtils.dip2px(this)
}

fun JSONObject.optJsonObject(name: String): JSONObject? {
    // A missing key or a non-object value gives null instead of throwing.
    return runCatching { getJSONObject(name) }.getOrNull()
}

fun String.joinWithSeparator(str: String, separator: String = "_"): String {
    return this + separator + str
}

/**
 * Copies each key of json into the receiver; with overwrite false, keys already present keep their
 * value. Null json changes nothing.
 */
fun JSONObject.mergeJson(json: JSONObject?, overwrite: Boolean = true) {
    if (json == null) return
    json.keys().forEach { key: String ->
        if (overwrite) {
            put(key, json.get(key))
        } else {
            val value = json.get(key)
            putIfAbsent(key, value)
        }
    }
}

fun JSONObject.putIfAbsent(name: String, value: Any): JSONObject {
    return if (has(name)) {
        this
    } else {
        put(name, value)
    }
}

/**
 * Assigning the same value again makes observers receive it once more; a null value is not
 * re-sent.
 */
fun <T> MutableLiveData<T>.reemitValue() {
    value?.let {
        this.value = it
    }
}

fun String?.parseIntOrZero(): Int {
    return this?.toIntOrNull() ?: 0
}

fun Boolean.toInt(): Int {
    return if (this) 1 else 0
}

fun Float.percentToFraction(): Float = this / 100f
