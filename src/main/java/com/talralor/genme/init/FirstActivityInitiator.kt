/*
 * Runs the jobs needed when the first Activity starts, through the same Initiator flow as
 * AppInitiator: base activity services, home setup, then AI model preloading.
 */
package com.talralor.genme.init

import com.talralor.genme.MtApplication

/**
 * 首个Activity启动时所需的初始化任务。
 *
 * @param mtApplication Application实例
 */
class FirstActivityInitiator(
    private val mtApplication: MtApplication,
    private val agreed: Boolean
) : Initiator("FirstActivityInitiator", mtApplication) {

    fun launch() {
        go(MtApplication.isMainProcess(mtApplication), InitState.processName)
    }

    /**
     * The order matters: AiModelPreloadJob's deferred downloads run after HomeJob's deferred
     * resource copy.
     */
    override val jobs: Array<Job>
        get() = listOf(
            BaseActivityJob(mtApplication),
            HomeJob(mtApplication),
            AiModelPreloadJob(mtApplication),
        ).toTypedArray()

    override val name: String
        get() = "FirstActivityInitiator"

    companion object {

    }
}
