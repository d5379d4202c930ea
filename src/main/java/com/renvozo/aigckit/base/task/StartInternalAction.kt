package com.renvozo.aigckit.base.task

import kotlin.jvm.internal.Ref

class StartInternalAction(
    private val fetchMediaInfoSuccess: Ref.BooleanRef,
    private val effectTask: AIGCEffectTask,
    private val fromDownload: Boolean,
    private val errorMsg: Ref.ObjectRef<String>
) {
    suspend operator fun invoke() {
        // Media info is delivered before any branch below can end the start.
        if (fetchMediaInfoSuccess.element) {
            effectTask.callback.onMediaInfo(
                effectTask.aigcTaskId,
                effectTask.mediaTaskItems,
                effectTask.mediaTaskItems.map { it.taskInfo }
            )
        }

        // An existing result to download, or an AIGC start, takes over and skips the upload path.
        if (effectTask.checkToDownloadSuspend(fromDownload)) {
            return
        }

        if (effectTask.checkToStartAigcSuspend()) {
            return
        }

        // Error 10002 is reported only when fetching originals failed and neither path above took
        // over.
        if (!fetchMediaInfoSuccess.element) {
            val debugMap = mapOf(
                "ORIGINAL_FILE_NOT_EXIST" to "true"
            )
            effectTask.reportErrorEvent(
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


        effectTask.fillCommonParamsStatic("tech_ai_effect_file_fetch_originals_success")
        // For example, a fetchProgress of 0.3 gives 30.
        effectTask.updateProgress((effectTask.fetchProgress * 100).toInt())
        effectTask.startUploadSuspend()
    }
}
