/*
 * Decides the next step after fetching media info, using flags the caller shares through mutable
 * refs. It first tells the callback about a successful fetch, then lets a pending download or an
 * AIGC start take over. If neither does, a failed fetch is reported as error 10002; otherwise
 * progress is set from the prepare weight and the upload begins.
 */
package com.renvozo.aigckit.base.task

import kotlin.jvm.internal.Ref

class StartInternalAction(
    private val fetchMediaInfoSuccess: Ref.BooleanRef,
    private val effectTask: AIGCEffectTask,
    private val fromDownload: Boolean,
    private val errorMsg: Ref.ObjectRef<String>
) {
    suspend operator fun invoke() {
        if (fetchMediaInfoSuccess.element) {
            effectTask.callback.onFetchMediaInfoSuccess(
                effectTask.getTaskId(),
                effectTask.mediaInfoList,
                effectTask.mediaInfoList.map { it.taskInfo }
            )
        }

        // The download and AIGC start checks run before the fetch-failure check, so either one can
        // end the flow even when fetching failed.
        if (effectTask.checkToDownload(fromDownload)) {
            return
        }

        if (effectTask.checkToStartAigc()) {
            return
        }

        if (!fetchMediaInfoSuccess.element) {
            val debugMap = mapOf(
                "ORIGINAL_FILE_NOT_EXIST" to "true"
            )
            effectTask.reportAigcError(
                "10002",
                null,
                errorMsg.element,
                "AIGCClientDomain",
                debugMap
            )
            effectTask.reportFail(
                "10002",
                null,
                "original file not exist -> ${errorMsg.element}",
                "AIGCClientDomain"
            )
            return
        }


        effectTask.reportAigcEvent("tech_ai_effect_file_fetch_originals_success")
        // For example, a prepare weight of 0.05 gives 5.
        effectTask.onProgressUpdate((effectTask.prepareProgressWeight * 100).toInt())
        effectTask.startUpload()
    }
}
