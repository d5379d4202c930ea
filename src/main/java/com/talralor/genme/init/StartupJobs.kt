/*
 * Process-wide holder that lazily creates one AppInitiator and one FirstActivityInitiator and
 * reuses them afterwards. startDelayed launches the SDK initiator at once and the config initiator
 * 500 ms later through ThreadUtils.postDelayed2.
 */
package com.talralor.genme.init

import com.talralor.genme.MtApplication
import com.talralor.genme.utils.ThreadUtils

object StartupJobs {
    private var sdkTask: AppInitiator? = null
    private var configTask: FirstActivityInitiator? = null

    /**
     * The arguments matter only on the first call. Later calls return the cached instance even if
     * isMainProcess differs.
     */
    fun getSdkTask(mtApplication: MtApplication, isMainProcess: Boolean): AppInitiator {
        return sdkTask ?: AppInitiator(mtApplication, isMainProcess).also {
            sdkTask = it
        }
    }

    fun getConfigTask(
        mtApplication: MtApplication,
        isMainProcess: Boolean
    ): FirstActivityInitiator {
        return configTask ?: FirstActivityInitiator(mtApplication, isMainProcess).also {
            configTask = it
        }
    }

    fun startDelayed(mtApplication: MtApplication, isMainProcess: Boolean) {
        getSdkTask(mtApplication, isMainProcess).launch()
        ThreadUtils.postDelayed2(500L){
            getConfigTask(mtApplication, isMainProcess).launch()
        }
    }
}
