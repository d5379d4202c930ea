package com.talralor.genme.init

import android.app.Application
import com.renvozo.library.account.open.MTAccount
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.network.NetworkStateHolder

class RefreshConfigJob(private val mtApplication: Application) :
    BaseInitJob("LoadConfig", mtApplication) {
    override fun start(isMainProcess: Boolean, processName: String) {
        // When offline, start skips the reload entirely and this job never retries it.
        if (NetworkStateHolder.isConnected) {
            val appConfig = AppConfigHelper
            appConfig.userIdentityOrDefault // read only for its side effect
            appConfig.refreshConfig(mtApplication)
        }
        // The account SDK's first init fetches its app configuration (retried once a network is up).
        MTAccount.ensureInitialized()
    }
}
