/*
 * Uploads a queue of media files one at a time for an AI effect task and reports per-file and
 * overall results through UploadCallback. create builds the queue, and pollUploadQueue takes the
 * head item and reuses its known valid URL or one returned by getResourceResult. Otherwise it
 * starts an upload with this object as the listener. Each success from the uploader removes the
 * head, records the URL and polls again, until an empty queue sends every collected URL to
 * onUploadSuccess. The cancelled flag mutes callbacks after cancel, and retry and reset clear it
 * and resume from the current head.
 */
package com.renvozo.aigckit.base.task

import app.aigc.AigcSdk
import com.renvozo.aigckit.base.BeautyAiKitUploader
import com.renvozo.aigckit.bean.CheckUrlValidResult
import com.renvozo.aigckit.ext.AigcLogger
import com.renvozo.aigckit.ext.AigcScopes
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import com.renvozo.puff.PuffFileType
import com.renvozo.puff.meitu.MPuffBean
import kotlinx.coroutines.launch
import java.util.ArrayDeque
import java.util.Queue

class AiEffectUploadTask(
    private val taskId: String,
    private val uploadQueue: Queue<UploadBean>,
    private val callback: UploadCallback
) : BeautyAiKitUploader.UploadListener {

    data class UploadBean(
        val path: String,
        val type: Int,
        val uploadKey: String,
        var validUrl: String?
    )

    interface UploadCallback {
        fun onSuccessUpload(url: String, path: String, fromCache: Boolean)
        fun onUploadSuccess(uploadUrls: List<String>)
        fun onUploadFail(errorCode: String, error: String)
        fun onUploadProgress(progress: Int)
        fun onUploadStart()
    }

    companion object Factory {

        fun create(
            taskId: String,
            list: List<AIGCEffectTask.MediaTaskItem>,
            callback: UploadCallback
        ): AiEffectUploadTask? {
            val queue = ArrayDeque<UploadBean>()
            list.forEach { item ->
                val taskInfo = item.taskInfo
                val imagePath = taskInfo.path
                val mediaType = taskInfo.mediaType
                // If any item lacks an upload key, the whole task is rejected and null is
                // returned, even when earlier items were already queued.
                val uploadKey = taskInfo.uploadKey ?: return null
                queue.add(
                    UploadBean(imagePath, mediaType, uploadKey, item.validUrl)
                )
            }
            return AiEffectUploadTask(taskId, queue, callback)
        }
    }

    private var currentBean: UploadBean? = null
    private val uploadedUrls: MutableList<String> = mutableListOf()

    /**
     * This is the denominator for overall progress. It is fixed at construction and recomputed
     * only by reset.
     */
    private var uploadSize: Int = uploadQueue.size
    private var successSize: Int = 0

    private var cancelled = false

    /**
     * The head is removed only here, on success, so a failed item stays at the head and is picked
     * up again by retry.
     */
    private suspend fun onSingleUploadSuccess(url: String, path: String, isCached: Boolean) {
        if (cancelled) return
        uploadQueue.poll()
        successSize++
        uploadedUrls.add(url)
        AigcLogger.log("AiEffectUploadTask", "onTaskSingleUploadSuccess -> url:$url, path:$path, successSize:$successSize")
        callback.onSuccessUpload(url, path, isCached)
        pollUploadQueue()
    }

    private fun notifyError(code: String, message: String) {
        if (cancelled) return
        callback.onUploadFail(code, message)
    }

    /**
     * Despite its name, this only forwards the uploader's start event as onUploadStart.
     */
    private fun notifyUploadFailed() {
        if (cancelled) return
        callback.onUploadStart()
    }

    private fun notifyAllUploaded() {
        if (cancelled) return
        AigcLogger.log("AiEffectUploadTask", "onUploadSuccess -> url:$uploadedUrls")
        callback.onUploadProgress(100)
        callback.onUploadSuccess(uploadedUrls)
    }

    override fun onSuccess(
        puffBean: MPuffBean,
        url: String,
        path: String
    ) {
        // The continuation is suspending, so it is moved onto a coroutine rather than run on the
        // uploader's callback thread.
        AigcScopes.defaultScope.launch {
            onSingleUploadSuccess(url, path, false)
        }
    }

    override fun onProgress(puffBean: MPuffBean, progress: Int) {
        if(cancelled) return
        // Completed files count as 100 each, plus the current file's percent, over uploadSize ×
        // 100. For example, 1 done of 4 at 50% gives 150 × 100 / 400 = 37.5, which truncates to
        // 37.
        val totalProgress =
            ((successSize * 100 + progress) * 100.0f /
                    (uploadSize * 100)).toInt()
        AigcLogger.log(
            "AiEffectUploadTask",
            "onUploadProgress -> progress:$progress, totalProgress:$totalProgress, successSize:$successSize, uploadSize:$uploadSize "
        )
        callback.onUploadProgress(totalProgress)
    }

    override fun onStarted(bean: PuffBean?) {
        super.onStarted(bean)
        notifyUploadFailed()
    }

    override fun onFailed(
        puffBean: MPuffBean,
        error: Puff.Error?
    ) {
        if (cancelled) return
        // Code and message fall back to the text "null" when the uploader gives no error.
        notifyError(error?.code.toString(), error?.message.toString())
    }

    fun cancel() {
        cancelled = true
        // Detaches only the in-flight item's listener. Any later callbacks are still dropped by
        // the cancelled checks.
        currentBean?.let {
            BeautyAiKitUploader.removeListener(it.uploadKey, this)
        }
        currentBean = null
    }

    suspend fun checkUrlValid(
        bean: UploadBean
    ): CheckUrlValidResult? {
        return BeautyAiKitUploader.getResourceResult(
            key = bean.uploadKey,
            statisticsMap = mapOf("id" to taskId)
        )
    }

    suspend fun pollUploadQueue() {
        if (cancelled) return
        val bean = uploadQueue.peek()
        // This is recorded so cancel knows which upload key to unregister. It is null once the
        // queue is drained.
        currentBean = bean
        if (bean == null) {
            notifyAllUploaded()
            return
        }
        //1. 检查网络上的素材链接是否可用
        val validUrl = bean.validUrl
        if (validUrl != null) {
            onSingleUploadSuccess(validUrl, bean.path, true)
        } else {
            val result = checkUrlValid(bean)
            // A result of 1 counts as a cached success. A result of 4 reports error 10004 and
            // stops without uploading or polling. Any other value, including a null result, falls
            // through to a fresh upload.
            when (result?.result) {
                1 -> {
                    onSingleUploadSuccess(result.url ?: "", bean.path, true)
                }

                4 -> {
                    notifyError("10004","upload url unknown")
                }

                else -> {
                    //2. 网络链接不可用，开始上传到Puff
                    val fileType =
                        if (bean.type == 0) {
                            PuffFileType.VIDEO
                        } else {
                            PuffFileType.PHOTO
                        }
                    BeautyAiKitUploader.upload(
                        bean.path,
                        bean.uploadKey,
                        AigcSdk.support.uploadToken,
                        fileType,
                        this
                    )
                }
            }
        }
    }

    suspend fun retry() {
        AigcLogger.log("AiEffectUploadTask", "retry")
        // Resumes from whatever is still at the head of the queue, keeping the earlier success
        // count and URLs.
        cancelled = false
        pollUploadQueue()
    }

    suspend fun reset() {
        cancelled = false
        currentBean = null
        uploadedUrls.clear()
        // Progress now counts only the items still queued, because the earlier URLs and counts are
        // discarded.
        uploadSize = uploadQueue.size
        successSize = 0
        if (uploadQueue.isEmpty()) {
            // An already empty queue reports success immediately with an empty URL list.
            callback.onUploadSuccess(uploadedUrls)
        } else {
            pollUploadQueue()
        }
    }
}
