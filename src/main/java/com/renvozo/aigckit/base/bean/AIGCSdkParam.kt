/*
 * Holds one AIGC SDK call's parameters and extracts the media profile section from its server
 * profile JSON.
 */
package com.renvozo.aigckit.base.bean

import org.json.JSONObject

data class AIGCSdkParam(
    val task: String,
    val taskType: String,
    val tokenType: String,
    val context: String,
    var aigcParams: String,
    var serverProfileJson: String = ""
) {
    /**
     * Invalid JSON or a missing key yields an empty JSONObject.
     */
    fun parseServerProfileJson(): JSONObject {
        return kotlin.runCatching {
            return@runCatching JSONObject(serverProfileJson).getJSONObject("media_profiles")
        }.getOrDefault(JSONObject())
    }
}
