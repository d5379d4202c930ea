/*
 * Sets up APM in two steps: the client is initialized in start, and logging is set up later in the
 * deferred phase.
 */
package com.talralor.genme.init

import com.renvozo.library.application.BaseApplication

class ApmJob(application: BaseApplication) : BaseInitJob("Apm", application) {

    companion object {}

    /**
     * Because it is exempt, Initiator runs this job even before privacy consent is given.
     */
    override val isPrivacyExempt = true

    override fun start(isMainProcess: Boolean, processName: String) {
        ApmLog.initApm(application)
    }

    override suspend fun runDeferred(isMainProcess: Boolean, processName: String) {

        ApmLog.setupLogging()
    }
}
