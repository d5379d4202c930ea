/*
 * Bundles what is needed to start an AIGC effect task: source paths, the effect's key, function
 * and media types, video length and trim state, and optional extra parameters, task id and
 * profile.
 */
package com.talralor.genme.aigc

import com.talralor.genme.bean.AiEffectParam
import org.json.JSONObject

data class StartTaskParam(
    val pathList: List<String>,
    val aigcKey: String,
    val functionType: Int,
    val functionSubType: Int,
    val mediaType: Int,
    private val videoDuration: Long,
    private val isTrimmed: Boolean,
    val extraParams: String?,
    var taskId: String?,
    val profileJson: JSONObject?,
    val aigcExtraData: String,
) {
    /**
     * Takes the key, function types, media type and trim state from an AiEffectParam; the other
     * values are passed through as given.
     */
    constructor(
        pathList: List<String>,
        videoDuration: Long,
        extraParams: String?,
        profileJson: JSONObject?,
        taskId: String?,
        aiEffectParam: AiEffectParam,
        aigcExtraData: String
    ) : this(
        pathList,
        aiEffectParam.aigcKey,
        aiEffectParam.functionType,
        aiEffectParam.functionSubType,
        aiEffectParam.mediaType,
        videoDuration,
        aiEffectParam.isTrimmed,
        extraParams,
        taskId = taskId,
        profileJson = profileJson,
        aigcExtraData = aigcExtraData
    )
}
