/*
 * Helpers that check a task config, tag and merge request JSON objects, and wrap a string as a URL
 * resource. Both merge functions walk the keys of extraJson and write into clientJson in place,
 * then return that same object, so the caller's client JSON is changed. When either side is null,
 * the other one is returned as is.
 */
package com.renvozo.aigckit.base.ext

import com.renvozo.aigckit.base.sdk.TaskState
import com.renvozo.aigckit.ext.getJSONObjectOrNull
import com.renvozo.aigckit.ext.merge
import com.renvozo.aigckit.ext.putIfAbsent
import com.renvozo.library.mtaigc.resource.UrlAigcResource
import org.json.JSONObject

/**
 * A null receiver counts as valid and returns false. Otherwise, if any of taskType, templateId,
 * taskName or resources is empty, the config is invalid.
 */
fun TaskState?.isInvalidConfig(): Boolean {
    if (this == null) {
        return false
    }
    if (this.taskType.isEmpty()) {
        return true
    }
    if (this.templateId.isEmpty()) {
        return true
    }
    if (this.taskName.isEmpty()) {
        return true
    }
    if (this.resources.isEmpty()) {
        return true
    }
    return false
}

fun addVersionIfNeeded(jsonObject: JSONObject?) {
    if (jsonObject == null) {
        return
    }

    // The version is added only when media_profiles is a non-empty object; a missing or empty one
    // leaves jsonObject unchanged.
    val mediaProfiles = jsonObject.getJSONObjectOrNull("media_profiles")
    if ((mediaProfiles?.length() ?: 0) > 0) {
        jsonObject.put("version", "v1")
    }
}

/**
 * 将 extraJson 合并到 clientJson，parameter 字段单独合并
 */
fun mergeParameterJson(clientJson: JSONObject?, extraJson: JSONObject?): JSONObject? {
    if (extraJson == null) {
        return clientJson
    }
    if (clientJson == null) {
        return extraJson
    }
    val keys = extraJson.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        // Only the parameter key is merged object to object; every other key goes through
        // putIfAbsent with the extra value.
        if (key == "parameter") {
            val clientParameterJson = clientJson.getJSONObjectOrNull(key)
            val serverParameterJson = extraJson.getJSONObjectOrNull(key)
            if (clientParameterJson == null) {
                if (serverParameterJson != null) {
                    clientJson.put(key, serverParameterJson)
                }
            } else {
                clientParameterJson.merge(serverParameterJson)
            }
        } else {
            clientJson.putIfAbsent(key, extraJson[key])
        }
    }
    return clientJson
}

fun mergeMediaProfileJson(clientJson: JSONObject?, extraJson: JSONObject?): JSONObject? {
    if (extraJson == null) {
        return clientJson
    }
    if (clientJson == null) {
        return extraJson
    }
    val keys = extraJson.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        // This is the same walk as mergeParameterJson, but here media_profiles is the key merged
        // object to object.
        if (key == "media_profiles") {
            val clientParameterJson = clientJson.getJSONObjectOrNull(key)
            val serverParameterJson = extraJson.getJSONObjectOrNull(key)
            if (clientParameterJson == null) {
                if (serverParameterJson != null) {
                    clientJson.put(key, serverParameterJson)
                }
            } else {
                clientParameterJson.merge(serverParameterJson)
            }
        } else {
            clientJson.putIfAbsent(key, extraJson[key])
        }
    }
    return clientJson
}

fun String.toUrlResource(): UrlAigcResource {
    return UrlAigcResource(this)
}
