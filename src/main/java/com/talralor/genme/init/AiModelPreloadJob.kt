/*
 * Does nothing in the synchronous phase. In the deferred phase it fetches all model strategies,
 * then asks for four named models in turn, and each one is downloaded only if it is missing.
 */
package com.talralor.genme.init

import android.app.Application
import com.talralor.genme.aimodel.AiModelDownloadUtil
import com.talralor.genme.aimodel.AiModelManager

/**
 * AI模型 异步预加载中心 job
 */
class AiModelPreloadJob(application: Application) :
    BaseInitJob("AiModelActivityJob", application) {

    override fun start(isMainProcess: Boolean, processName: String) {
    }

    override suspend fun runDeferred(isMainProcess: Boolean, processName: String) {

        // This runs before the download requests below, in the same deferred coroutine.
        AiModelManager.fetchAllStrategies()

        AiModelDownloadUtil.downloadIfMissing("MTAi_BodyInOneNeck_Image")
        AiModelDownloadUtil.downloadIfMissing("MTAi_BodyInOneBox")
        AiModelDownloadUtil.downloadIfMissing("MTAi_BodyInOneBreast_Image")
        AiModelDownloadUtil.downloadIfMissing("MTAi_BodyInOnePose_Image")

    }
}
