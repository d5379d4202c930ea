/*
 * Startup job whose work is all deferred: runDeferred suspends while AigcSdkParamsApi requests the
 * effect configuration, and start keeps the base behaviour.
 */
package com.talralor.genme.init

import com.talralor.genme.MtApplication
import com.talralor.genme.aigc.AigcSdkParamsApi

class MaterialDbJob(application: MtApplication) : BaseInitJob("MaterialDBJob", application) {
  
    private suspend fun prepareAigcParams() {
        AigcSdkParamsApi.requestEffectConfig()
    }

    override suspend fun runDeferred(isMainProcess: Boolean, processName: String) {
        prepareAigcParams()
    }

}
