/*
 * Runs a provider's jobs in two phases, in list order. First the start of each allowed job runs
 * synchronously. Then one coroutine runs runDeferred for the same jobs and finally calls
 * onJobsFinished. A job that throws is logged, and the remaining jobs still run.
 */
package com.talralor.genme.init

import android.app.Application
import channel.ChannelHelper
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.privacy.PrivacyInfoHelper
import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.launch

/**
 * 每个Initiator负责管理自己包含的Job，并区分同步和异步操作。
 * 未同意隐私协议时，非豁免的jobs会保存起来，留待下一次[go]时执行。
 *
 * @param application 应用实例
 */
abstract class Initiator(
    private val jobName: String,
    val application: Application
) : JobProvider {

    /**
     * 待执行的任务列表
     */
    private val _pendingJobs by lazy { jobs.toMutableList() }

    /**
     * 将需要执行的任务转换为数组，并清空当前任务列表
     *
     * @return 任务数组
     */
    private fun takePendingJobs(): Array<Job> = _pendingJobs.toTypedArray().also {
        // The list is cleared before go loops, so go can re-add only the jobs it skips for lack of
        // consent.
        _pendingJobs.clear()
    }

    /**
     * 开始执行所有任务
     */
    open fun go(isMainProcess: Boolean, processName: String) {
        val jobs = takePendingJobs()
        // Consent is read once, so both phases use the same value even if consent changes while
        // the deferred jobs are running.
        val agreed = PrivacyInfoHelper.isConsentGiven() // 缓存上一次隐私授权状态
        Debug.m("Initiator",
            "$name go isMainProcess=$isMainProcess processName=$processName isAppJob=${true} "
        )
        // 不开子线程, 快速执行完同步的主要任务
        for (job in jobs) {
            try {
                // Example: on a first go without consent, exempt jobs such as CoreJob and ApmJob
                // start and the rest are queued. A second go after consent takes only the queued
                // jobs, so the exempt jobs are not started twice.
                if (job.isPrivacyExempt || agreed) {
                    job.start(isMainProcess, processName)
                } else {
                    _pendingJobs.add(job)
                }
            } catch (t: Throwable) {
                Debug.i(Initiator::class.java.simpleName, t)
            }
        }
        onSyncJobsDone()
        // 其次, 开启协程延迟操作非核心的任务，依次等待完成
        CoroutineScopes.mainScope.launch {
            // This loop goes over the local snapshot, so queued jobs get no runDeferred until a
            // later go takes them. A job whose start threw still gets its runDeferred.
            for (job in jobs) {
                try {
                    // 仅当免授权或已授权时才执行该 Job
                    if (job.isPrivacyExempt || agreed) {
                        job.runDeferred(isMainProcess, processName)
                    }
                } catch (t: Throwable) {
                    Debug.i(Initiator::class.java.simpleName, t)
                }
            }
            onJobsFinished()
        }
    }

    /**
     * 通知上层 所有任务初始化完毕
     */
    open fun onJobsFinished() {}
    /**
     * 通知上层 同步任务执行完毕
     */
    open fun onSyncJobsDone() {}

    /**
     * 获取Initiator名称
     *
     * @return Initiator的名称
     */
    abstract val name: String

    companion object {
        private val buildNumber by lazy {
            BaseApplication.getApplication()?.let {
                ChannelHelper.getInstance(BaseApplication.getApplication()).channel ?: "NULL"
            } ?: "NULL"
        }
    }
}
