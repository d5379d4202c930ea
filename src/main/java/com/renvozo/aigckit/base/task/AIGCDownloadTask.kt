/*
 * Downloads a list of items one after another, acting as the downloader's callback and reporting
 * combined progress and results to a Callback. start() resets the counters, registers itself and
 * calls downloadNext, which peeks the queue head and either reuses an existing local path or
 * starts a real download. Each success removes the head, records a DownloadResult and moves on to
 * the next item; an empty queue ends the run with overall success. A failure detaches the callback
 * but keeps the failed item at the head, so retry() resumes from it, while cancel() turns every
 * notification path into a no-op.
 */
package com.renvozo.aigckit.base.task

import com.renvozo.aigckit.base.AIGCTaskStore
import com.renvozo.aigckit.base.bean.AIGCTaskDownloadInfo
import com.renvozo.aigckit.downloader.DownloadError
import com.renvozo.aigckit.ext.AigcLogger
import com.renvozo.aigckit.ext.AigcScopes
import kotlinx.coroutines.launch
import java.util.ArrayDeque
import java.util.Queue

/**
 * 下载任务
 * 每次下载一个路径
 */
class AIGCDownloadTask(
    private val downloader: DownloadTask,         // 依赖抽象下载器
    private val taskId: String,                   // 任务ID（用于事件统计）
    private val downloadInfos: List<AIGCTaskDownloadInfo>,   // 待下载信息列表
    private val callback: Callback                // 统一回调接口
) : DownloadTask.DownloadCallback {

    companion object {
        private const val TAG = "AIGCDownloadTask"
        private const val EVENT_ID_DOWNLOAD_FAIL = "beauty_ai_kit_tech_downloader_fail_exception"
    }

    private val pendingQueue: Queue<AIGCTaskDownloadInfo> = ArrayDeque(downloadInfos)         // 等待列表
    private val results: MutableList<DownloadResult> = mutableListOf()           // 下载结果

    private var totalCount: Int = 0
    private var successCount: Int = 0
    private var currentInfo: AIGCTaskDownloadInfo? = null

    /**
     * Checked at the start of every notification path, so late downloader callbacks after cancel()
     * are ignored.
     */
    private var cancelled = false       // 手动取消标志

    val isCancelled get() = cancelled

    /* ------------------------- DownloadCallback 实现 ------------------------- */

    override fun onDownloadStart(url: String) {
        super.onDownloadStart(url)
        notifySingleStart(url)
    }

    override fun onDownloadProgress(url: String, progress: Int) {
        if (cancelled) return
        // Gives each item an equal share of the total; for example, with 1 of 4 done and the
        // current item at 50, (100 + 50) * 100 / 400 = 37.5, which truncates to 37. start()
        // returns early when the queue is empty, so totalCount is at least 1 during a started run.
        val totalProgress: Int = ((successCount * 100 + progress) * 100f / (totalCount * 100)).toInt()
        AigcLogger.log(TAG, "onDownloadProgress -> progress:$progress, totalProgress:$totalProgress, successSize:$successCount, downloadSize:$totalCount ")
        callback.onDownloadProgress(totalProgress)
    }

    override fun onDownloadSuccess(url: String, path: String) {
        // handleSingleSuccess is a suspend function, so the downloader callback hands it to the
        // default coroutine scope.
        AigcScopes.defaultScope.launch {
            handleSingleSuccess(url, path, false)
        }
    }

    override fun onDownloadInfo(url: String, error: DownloadError?) {
        if (cancelled) return
        // Every downloader error is reported as a failure of the whole task; the remaining queue
        // stays untouched for retry().
        notifyFailure(error?.toString() ?: "reason unknown")
    }

    /* ------------------------- 对外接口 ------------------------- */

    /** 取消当前任务 */
    fun cancel() {
        cancelled = true
        currentInfo = null
        // If the downloader is already cancelled, it returns early and the callback stays
        // registered.
        if (downloader.isCanceled()) return
        downloader.removeCallback(this)
        downloader.cancel()
    }

    /** 重试：从等待队列当前位置继续下载 */
    suspend fun retry() {
        AigcLogger.log(TAG, "retry")
        // totalCount and successCount are kept, so progress continues from the items that already
        // succeeded.
        cancelled = false
        downloader.addCallback(this)
        downloadNext()
    }

    suspend fun start() {
        downloader.addCallback(this)
        cancelled = false
        currentInfo = null
        results.clear()
        totalCount = pendingQueue.size
        successCount = 0
        if (pendingQueue.isEmpty()) {
            callback.onDownloadSuccess(results)
            return
        }
        callback.onStart()
        downloadNext()
    }

    /* ------------------------- 内部实现 ------------------------- */

    private fun notifySingleStart(url: String) {
        if (cancelled) {
            return
        }
        callback.onSingleStart(url)
    }

    private suspend fun handleSingleSuccess(url: String, path: String, success: Boolean) {
        if (cancelled) return
        // This removes only the head that downloadNext peeked; failures never poll, which is how
        // retry() restarts at the failed item.
        pendingQueue.poll()
        successCount++
        val result: DownloadResult = DownloadResult(url, path)
        results.add(result)
        AigcLogger.log(TAG, "onSingleDownloadSuccess -> url:$url, path:$path, successSize:$successCount")
        callback.onSingleSuccess(result, success)
        downloadNext()
    }

    private fun notifyFailure(reason: String) {
        if (cancelled) return
        // Detaches the callback so the stopped download sends no more events; retry() attaches it
        // again.
        downloader.removeCallback(this)
        callback.onDownloadFail("10000", reason)
    }

    private fun notifyTaskSuccess() {
        if (cancelled) {
            return
        }
        AigcLogger.log(TAG, "onTaskDownloadSuccess -> result:$results")
        // Forces a final 100, because the per-item formula only reaches it through the last item's
        // own progress.
        callback.onDownloadProgress(100)
        callback.onDownloadSuccess(results)
    }

    suspend fun downloadNext() {
        if (cancelled) {
            return
        }
        val nextInfo: AIGCTaskDownloadInfo? = pendingQueue.peek()
        currentInfo = nextInfo
        if (nextInfo == null) {
            notifyTaskSuccess()
            return
        }
        val existPath: String? = nextInfo.getExistDownloadPath()
        if (existPath != null) {
            // Passes true to mark a result taken from an existing path, while files from a real
            // download are reported with false; this call recurses back into downloadNext.
            handleSingleSuccess(nextInfo.downloadUrl, existPath, true)
        } else {
            // The event id and the map of task id, AIGC task id and URL go to the downloader for
            // failure statistics.
            downloader.startDownload(
                nextInfo.downloadUrl,
                null,
                EVENT_ID_DOWNLOAD_FAIL,
                mutableMapOf(
                    "id" to taskId,
                    "aigcTaskId" to AIGCTaskStore.getTaskId(taskId),
                    "url" to nextInfo.downloadUrl
                )
            )
        }
    }

    interface Callback {
        /** 开始下载（可选实现） */
        fun onStart() {}

        /** 单个下载开始（可选实现） */
        fun onSingleStart(url: String) {}

        /** 单个下载成功 */
        fun onSingleSuccess(result: DownloadResult, success: Boolean) {}

        /** 下载进度 0-100 */
        fun onDownloadProgress(progress: Int)

        /** 全部下载成功  */
        fun onDownloadSuccess(results: List<DownloadResult>)

        /** 下载失败 */
        fun onDownloadFail(code: String, reason: String)
    }

    data class DownloadResult(val url: String, val path: String)
}
