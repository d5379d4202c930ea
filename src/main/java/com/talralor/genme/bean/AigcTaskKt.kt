/*
 * Extension helpers that build AIGC task inputs: toTaskData serializes the extra payload to a JSON
 * string with Gson and wraps it with the function key and the receiver params, while the two list
 * mappers create one AIGCTaskMediaInfo per input item, in input order, so an empty list yields an
 * empty list.
 */
package com.talralor.genme.bean

import com.google.gson.Gson
import com.renvozo.aigckit.base.bean.AIGCTaskMediaInfo
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.AigcSdkParamsApi
import com.talralor.genme.appconfig.AppConfigHelper
import org.json.JSONObject

fun <T> AigcSdkParamsApi.AigcSdkParams.toTaskData(
    functionKey: String,
    extraData: T?
): AIGCTaskData {
    // The arguments are logged only in network mode one; the task is built the same way either
    // way.
    if (AppConfigHelper.isNetworkModeOne()) {
        Debug.b("AIGCTaskData-> functionKey=$functionKey extraData=$extraData ")
    }
    // A null extraData still serializes, to the string "null".
    val extraDataStr = Gson().toJson(extraData)
    return AIGCTaskData(functionKey, extraDataStr, this)
}

fun List<String>.toMediaInfos(): List<AIGCTaskMediaInfo> {
    return map { path ->
        val mediaInfo = AIGCTaskMediaInfo()
        mediaInfo.path = path
        mediaInfo
    }.toMutableList()
}

fun List<RemoveEffectBean>.toMediaInfosWithProfile(profile: String? = null): List<AIGCTaskMediaInfo> {
    return map { original ->
        AIGCTaskMediaInfo().apply {
            path = original.path

            // The media's own profile, else the one handed in (the task's media profiles).
            val currentProfile = original.profile ?: profile
            // JSONObject throws JSONException if the chosen profile string is not a valid JSON
            // object.
            if (currentProfile != null) {
                profileJson = JSONObject(currentProfile)
            }
        }
    }.toMutableList()
}
