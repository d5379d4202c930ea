/*
 * Builds the TaskState that AIGCKitSdkLauncher.submitTask consumes, from an AIGCSdkParam that is
 * either given directly or obtained from the default handler. Each profile JSON is merged with the
 * server media profiles and may get a version field, and the SDK's aigcParams string is merged
 * with the caller's parameters.
 */
package com.renvozo.aigckit.base.sdk

import app.aigc.AigcSdk
import com.renvozo.aigckit.base.bean.AIGCSdkParam
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.aigckit.base.ext.addVersionIfNeeded
import com.renvozo.aigckit.base.ext.mergeMediaProfileJson
import com.renvozo.aigckit.base.ext.mergeParameterJson
import com.renvozo.aigckit.util.AppFlags
import com.renvozo.library.util.Debug.Debug
import org.json.JSONObject

object AIGCKitSdkLauncherHelper {

    fun createLauncherParam(
        id: String,
        key: String,
        parameterJson: JSONObject?,
        profileJsonList: List<JSONObject>,
        sdkParam: AIGCSdkParam
    ): TaskState {
        if (AppFlags.isPrimaryFlag) {
            Debug.c("AIGCKitLauncherHelper", "createLauncherParam $sdkParam")
        }
        val buildJsonList = mutableListOf<JSONObject>()
        profileJsonList.forEach { json ->
            val supportJson =
                JSONObject().apply { put("media_profiles", sdkParam.parseServerProfileJson()) }
            // The !! throws NullPointerException if the merge yields null.
            val mergedSupportJson = mergeMediaProfileJson(supportJson, json)!!
            addVersionIfNeeded(mergedSupportJson)
            buildJsonList.add(mergedSupportJson)
        }

        // Unparseable aigcParams falls back to an empty object instead of throwing.
        val baseResponseJson: JSONObject = runCatching {
            JSONObject(sdkParam.aigcParams)
        }.getOrNull() ?: JSONObject()
        val mergedResponseJson = mergeParameterJson(baseResponseJson, parameterJson)


        val launcherParam = TaskState(id)
        launcherParam.apply {
            taskType = sdkParam.task
            templateId = sdkParam.taskType
            taskName = sdkParam.tokenType
            outputPath = sdkParam.context
            responseJson = mergedResponseJson
            jsonList = buildJsonList
        }
        return launcherParam
    }


    suspend fun createLauncherParamWithServer(
        id: String,
        key: String,
        parameterJson: JSONObject?,
        profileJsonList: List<JSONObject>,
        bean: AIGCTaskBean
    ): TaskState? {
        // Returns null without building anything when the handler supplies no parameter.
        val handler = AigcSdk.defaultHandler
        val sdkParam: AIGCSdkParam =
            handler.provideSdkParam(bean) ?: return null
        return createLauncherParam(id, key, parameterJson, profileJsonList, sdkParam)
    }
}
