/*
 * Initializes the AI model manager synchronously at app start and does no deferred work;
 * AppInitiator lists it last among its jobs.
 */
package com.talralor.genme.init

import android.app.Application
import com.talralor.genme.aimodel.AiModelManager

/**
 * AI模型 应用初始化任务
 */
class AiModelAppJob(application: Application) :
    BaseInitJob("AiModelAppJob", application) {
    override fun start(isMainProcess: Boolean, processName: String) {
        AiModelManager.init()

    }

    override suspend fun runDeferred(isMainProcess: Boolean, processName: String) {

    }
}
