package com.talralor.genme.init

/**
 * 初始化任务接口
 */
interface Job {

    /**
     * 任务是否免疫隐私协议授权。
     * 返回true则此任务在无需用户授权的情况下可立即执行。
     * 默认为false，意味着任务需等待用户同意隐私协议后才开始。
     */
    val isPrivacyExempt: Boolean
        get() = false

    /**
     * 启动任务的同步部分。
     * 用于执行必须立即完成的初始化工作。
     */
    fun start(isMainProcess: Boolean, processName: String)

    /**
     * 异步延后执行任务
     * 用于执行耗时较长或不阻塞主流程的初始化工作。
     */
    suspend fun runDeferred(isMainProcess: Boolean, processName: String)
}
