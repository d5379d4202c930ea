/*
 * Builds the list of application-start jobs and runs them through Initiator.go for the current
 * process. The list order is the order in which both start and runDeferred run, so LoadConfigJob
 * and CoreJob start before every later job.
 */
package com.talralor.genme.init

import com.talralor.genme.MtApplication
import app.subscribe.job.MTSubJob

/**
 * 在 [MtApplication] 启动时执行的初始化任务
 *
 * @param mtApplication Application实例
 */
class AppInitiator(
    private val mtApplication: MtApplication,
    private val agreed: Boolean
) : Initiator("App", mtApplication) {

    override val jobs: Array<Job>
        get() {
            // Each read builds new job instances. Initiator reads this once into its lazy pending
            // list, so one set of jobs is reused across go calls.
            return listOf(
                LoadConfigJob(mtApplication),
                CoreJob(mtApplication),
                TeemoJob(mtApplication),
                MtAigcSetupJob(mtApplication),
                ApmJob(mtApplication),
                PushJob(mtApplication),
                FacebookSdkJob(mtApplication),
                CommonWebViewJob(mtApplication),
                MTSubJob(mtApplication),
                MaterialDbJob(mtApplication),
                CrashJob(mtApplication),
                RefreshConfigJob(mtApplication),

                AiModelAppJob(application)

            ).toTypedArray()
        }

    override val name: String
        get() = "AppInitiator"

    fun launch() {
        // The process name is read from InitState.processName at call time, so it must be assigned
        // before launch to pass a real name.
        go(MtApplication.isMainProcess(mtApplication), InitState.processName)
    }

    companion object
}
