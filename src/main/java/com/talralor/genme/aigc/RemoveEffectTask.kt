/*
 * Specializes BaseAiEffectTask for removal effects: it turns compressed image info into a
 * RemoveEffectBean, tags itself with the download helper's transcode directory, and decides result
 * caching from the cacheable flag given at construction; a ready task id needs no extra handling.
 */
package com.talralor.genme.aigc

import com.talralor.genme.bean.RemoveEffectBean
import com.talralor.genme.bean.ImageCompressParams
import com.talralor.genme.bean.convertPictureBean

class RemoveEffectTask(
    id: String,
    callback: BaseAiEffectTask.TaskCallback,
    pathList: List<String>,
    aigcKey: String,
    sourceType: Int,
    effectType: Int,
    mode: Int,
    taskParam: BaseAiEffectTask.TaskParam,
    private var cacheable: Boolean,
    aigcExtraData: String
) : BaseAiEffectTask(
    id, callback, pathList, aigcKey, sourceType, effectType, mode, taskParam,
    aigcExtraData
) {
    override fun createEffectBean(pictureInfo: ImageCompressParams): RemoveEffectBean {
        return pictureInfo.convertPictureBean()
    }

    override val tag: String
        get() = AiEffectDownloadHelper.transcodeDir

    override val shouldCacheResult: Boolean
        get() = cacheable

    override fun onTaskIdReady(id: String) {
        // 不做额外处理
    }
}
