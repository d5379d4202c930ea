/*
 * Sets up push in two steps: base application setup in start, in every process, and push
 * registration in the deferred phase, only in the main process.
 */
package com.talralor.genme.init

import com.talralor.genme.MtApplication
import com.talralor.genme.push.PushInitializer

class PushJob(application: MtApplication) : BaseInitJob("push", application) {

    private fun registerPush() {
        PushInitializer.initPush(application)
    }

    override fun start(isMainProcess: Boolean, processName: String) {
        PushInitializer.initBaseApplication()
    }

    override suspend fun runDeferred(isMainProcess: Boolean, processName: String) {
        if (isMainProcess) {
            // 初始化推送
            registerPush()
        }
    }

}
