/*
 * Configures and initializes the AIGC SDK during start. Network mode one selects TALRALOR_PRE and
 * turns on logging and debug output; any other mode selects TALRALOR_API with both turned off. The
 * default parameter handler is assigned before init is called.
 */
package com.talralor.genme.init

import app.aigc.AigcSdk
import app.aigc2.AigcSdkParamMapper
import app.aigc2.AigcSdkSupporter
import android.app.Application
import com.renvozo.library.mtaigc.MtAigc
import com.talralor.genme.aigc.AiEffectDownloadHelper
import com.talralor.genme.appconfig.AppConfigHelper

/**
 * AIGC SDK 初始化任务
 */
class MtAigcSetupJob(application: Application) :
    BaseInitJob("AiModelActivityJob", application) {

    override fun start(isMainProcess: Boolean, processName: String) {
        AigcSdk.apiEnv =
            if (AppConfigHelper.isNetworkModeOne) MtAigc.ApiEnv.TALRALOR_PRE else
                MtAigc.ApiEnv.TALRALOR_API
        AigcSdk.logEnabled = AppConfigHelper.isNetworkModeOne
        AigcSdk.setDebugEnabled(AppConfigHelper.isNetworkModeOne)
        AigcSdk.defaultHandler = AigcSdkParamMapper()
        // The cache clearing below runs only if init returns without throwing.
        AigcSdk.init(application, AigcSdkSupporter())
        // The effect caches of the last run are dropped on every start.
        AiEffectDownloadHelper.clearCacheFileAppRestart()
    }

    override suspend fun runDeferred(isMainProcess: Boolean, processName: String) {
    }
}
