/*
 * Loads the app configuration in two phases. start refreshes it synchronously through
 * AppConfigHelper. The suspending runDeferred then initializes the channel info and asks
 * FrameworkApi to load the app config.
 */
package com.talralor.genme.init

import android.app.Application
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.net.FrameworkApi

class LoadConfigJob(private val mtApplication: Application) : BaseInitJob("LoadConfig", mtApplication) {
    private fun loadAppConfig() {
        val appConfig = AppConfigHelper
        appConfig.refreshConfig(mtApplication)
    }

    override fun start(isMainProcess: Boolean, processName: String) {
        loadAppConfig()
    }

    override suspend fun runDeferred(isMainProcess: Boolean, processName: String) {
        AppConfigHelper.initChannelInfo(mtApplication)
        FrameworkApi.loadAppConfig()
    }
}
