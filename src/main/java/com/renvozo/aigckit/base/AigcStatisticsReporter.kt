/*
 * Turns AIGC task lifecycle moments into analytics objects and reports them. Each object is built
 * from a task bean plus per-task data read from AIGCTaskStore, sent as a named map event through
 * the host's reportEvent, and then passed to the matching host callback on AigcSdk.support.
 * Methods that take only a taskId first look the bean up in AIGCTaskManager and quietly do nothing
 * when it is missing; the delete reporters take the bean directly instead. Every create* builder
 * starts from createTaskInfo, so all events share the same base fields. reportTaskResult is the
 * entry point that chooses between upload-stage and download-stage delete reporting.
 */
package com.renvozo.aigckit.base

import app.aigc.AigcSdk
import analytics.task.BaseTaskAnalytics
import analytics.task.DownloadErrorAnalytics
import analytics.task.DownloadFinishAnalytics
import analytics.task.DownloadProgressAnalytics
import analytics.task.DownloadStartAnalytics
import analytics.task.UploadErrorAnalytics
import analytics.task.UploadFinishAnalytics
import analytics.task.UploadStartAnalytics
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.aigckit.util.AppFlags
import com.renvozo.library.util.Debug.Debug

object AigcStatisticsReporter {

    /**
     * The debug log is written only when AppFlags.isPrimaryFlag is set, but the event is forwarded
     * to the host either way.
     */
    fun reportMapEvent(eventName: String, params: Map<String, String>) {
        if (AppFlags.isPrimaryFlag) {
            Debug.c("BeautyAIKitStatistics", "$eventName -> $params")
        }
        AigcSdk.support.reportEvent(eventName, params)
    }

    /**
     * Wraps the single pair in a one-entry map, so the host receives the same shape as from
     * reportMapEvent.
     */
    fun reportKeyValueEvent(eventName: String, key: String, value: String) {
        if (AppFlags.isPrimaryFlag) {
            Debug.c(
                "BeautyAIKitStatistics",
                "$eventName -> key:$key, value:$value"
            )
        }
        AigcSdk.support.reportEvent(eventName, mapOf(key to value))
    }

    /**
     * Read fresh from the host on every access and used as the downloader field of download
     * events: "videoCache" when the host's isLoggingEnabled is true, "default" otherwise.
     */
    val cacheType: String
        get() = if (AigcSdk.support.isLoggingEnabled) "videoCache" else "default"

    fun reportIllegalCheckResult(taskId: String, checkMessage: String) {
        // An unknown task id ends the call with nothing reported.
        val taskBean = AIGCTaskManager.findTaskBean(taskId) ?: return

        // check_message is added on top of the base task params before the event is sent.
        taskBean.createTaskInfo().buildParams().apply {
            put("check_message", checkMessage)
        }.also {
            reportMapEvent("aigc_check_illegal_result", it)
        }
    }

    /**
     * Identity fields come from the bean, while algorithm, SDK params, SDK profile and custom
     * analytics are looked up in AIGCTaskStore under the same taskId, so the store must still hold
     * the task's entries for them to appear.
     */
    fun AIGCTaskBean.createTaskInfo(): BaseTaskAnalytics {
        return BaseTaskAnalytics(
            clientTaskId = taskId,
            aigcTaskId = aigcTaskId,
            algorithm = AIGCTaskStore.getAlgorithmId(taskId),
            aigcSdkParams = AIGCTaskStore.getSdkParams(taskId),
            aigcSdkProfile = AIGCTaskStore.getSdkProfile(taskId),
            mediaType = firstMediaType(),
            functionName = functionName,
            customAnalyticsMap = AIGCTaskStore.getTaskAnalytics(taskId),
            customData = customData
        )
    }

    // region 结果终态相关 实体类创建 & 上报
    fun reportDownloadDelete(
        taskBean: AIGCTaskBean,
        taskId: String,
        url: String?,
        isTaskFinish: Boolean,
        downloadCallBack: ((DownloadFinishAnalytics) -> Unit)? = null
    ) {
        // All three consumers get the same object, in this order: the map event, then the optional
        // caller callback, then the host's onDownloadDelete.
        taskBean.createDownloadDeleteInfo(
            downloadUrl = url,
            isTaskFinish = isTaskFinish
        ).apply {
            reportMapEvent("download_delete", buildParams())
            downloadCallBack?.invoke(this)
            AigcSdk.support.onDownloadDelete(this)
        }
    }

    fun AIGCTaskBean.createDownloadDeleteInfo(
        downloadUrl: String?,
        isTaskFinish: Boolean,
    ): DownloadFinishAnalytics {
        val taskInfo = createTaskInfo()
        // The explicit label reads the reporter object's cacheType rather than anything reachable
        // through the AIGCTaskBean receiver.
        val cacheType = this@AigcStatisticsReporter.cacheType
        return DownloadFinishAnalytics(
            base = taskInfo,
            downloadUrl = downloadUrl,
            downloader = cacheType,
            isTaskFinish = isTaskFinish
        )
    }

    /**
     * Sends download_fail and then notifies the host through onDownloadFail; the URL may be null
     * and is passed through as is.
     */
    fun reportDownloadFail(taskId: String, url: String?, errorCode: String, errorMessage: String) {
        val taskBean = AIGCTaskManager.findTaskBean(taskId) ?: return
        taskBean.createDownloadFailInfo(url, errorCode, errorMessage).apply {
            reportMapEvent("download_fail", buildParams())
            AigcSdk.support.onDownloadFail(this)
        }
    }

    fun AIGCTaskBean.createDownloadFailInfo(
        downloadUrl: String?,
        errorCode: String,
        errorMessage: String
    ): DownloadErrorAnalytics {
        val taskInfo = createTaskInfo()
        val cacheType = this@AigcStatisticsReporter.cacheType
        return DownloadErrorAnalytics(
            base = taskInfo,
            downloadUrl = downloadUrl,
            downloader = cacheType,
            errorCode = errorCode,
            errorMessage = errorMessage
        )
    }

    /**
     * Sends download_start and then calls the host's onDownloadStart with the same object.
     */
    fun reportDownloadStart(taskId: String, downloadUrl: String?) {
        val taskBean = AIGCTaskManager.findTaskBean(taskId) ?: return
        taskBean.createDownloadStartInfo(downloadUrl).apply {
            reportMapEvent("download_start", buildParams())
            AigcSdk.support.onDownloadStart(this)
        }
    }

    fun AIGCTaskBean.createDownloadStartInfo(
        downloadUrl: String?,
    ): DownloadStartAnalytics {
        val taskInfo = createTaskInfo()
        val cacheType = this@AigcStatisticsReporter.cacheType
        return DownloadStartAnalytics(
            base = taskInfo,
            downloadUrl = downloadUrl,
            downloader = cacheType
        )
    }

    /**
     * Sends download_success, then hands the host a DownloadProgressAnalytics through
     * onDownloadSuccess.
     */
    fun reportDownloadSuccess(taskId: String, downloadUrl: String?) {
        val taskBean = AIGCTaskManager.findTaskBean(taskId) ?: return
        taskBean.createDownloadSuccessInfo(downloadUrl).apply {
            reportMapEvent("download_success", buildParams())
            AigcSdk.support.onDownloadSuccess(this)
        }
    }

    fun AIGCTaskBean.createDownloadSuccessInfo(
        downloadUrl: String?,
    ): DownloadProgressAnalytics {
        val taskInfo = createTaskInfo()
        val cacheType = this@AigcStatisticsReporter.cacheType
        return DownloadProgressAnalytics(
            base = taskInfo,
            downloadUrl = downloadUrl,
            downloader = cacheType
        )
    }

    fun reportEffectDelete(
        taskBean: AIGCTaskBean,
        taskId: String,
        isTaskFinish: Boolean,
        uploadCallBack: ((UploadFinishAnalytics) -> Unit)? = null
    ) {
        // The map event goes out first, then the optional caller callback, then the host's
        // onEffectDelete, all with one object.
        taskBean.createEffectDeleteInfo(
            isTaskFinish = isTaskFinish
        ).apply {
            reportMapEvent("effect_delete", buildParams())
            uploadCallBack?.invoke(this)
            AigcSdk.support.onEffectDelete(this)
        }
    }

    fun AIGCTaskBean.createEffectDeleteInfo(
        isTaskFinish: Boolean,
    ): UploadFinishAnalytics {
        val taskInfo = createTaskInfo()
        // Both retry counters are read from AIGCTaskStore when the object is built, so they
        // reflect only the retries recorded up to this point.
        val uploadRetryTimes = AIGCTaskStore.getUploadRetryTimes(taskId)
        val aigcPollRetryTimes = AIGCTaskStore.getAigcPollRetryTimes(taskId)
        return UploadFinishAnalytics(
            base = taskInfo,
            uploadRetryTimes = uploadRetryTimes,
            aigcRetryTimes = aigcPollRetryTimes,
            isTaskFinish = isTaskFinish
        )
    }

    fun reportEffectFail(
        taskId: String,
        errorCode: String,
        errorMessage: String,
        errorSubCode: String?,
        errorDomain: String
    ) {
        val taskBean = AIGCTaskManager.findTaskBean(taskId) ?: return
        // The nullable errorSubCode is stored as extCode on the resulting UploadErrorAnalytics.
        taskBean.createEffectFailInfo(
            errorCode = errorCode,
            errorMessage = errorMessage,
            errorSubCode = errorSubCode,
            errorDomain = errorDomain
        ).apply {
            reportMapEvent("effect_fail", buildParams())
            AigcSdk.support.onEffectFail(this)
        }
    }

    fun AIGCTaskBean.createEffectFailInfo(
        errorCode: String,
        errorMessage: String,
        errorSubCode: String?,
        errorDomain: String
    ): UploadErrorAnalytics {
        val taskInfo = createTaskInfo()
        val uploadRetryTimes = AIGCTaskStore.getUploadRetryTimes(taskId)
        val aigcPollRetryTimes = AIGCTaskStore.getAigcPollRetryTimes(taskId)
        return UploadErrorAnalytics(
            errorDomain = errorDomain,
            errorCode = errorCode,
            errorMessage = errorMessage,
            extCode = errorSubCode,
            base = taskInfo,
            uploadRetryTimes = uploadRetryTimes,
            aigcRetryTimes = aigcPollRetryTimes
        )
    }

    /**
     * Sends effect_success and passes the host an UploadStartAnalytics through onEffectSuccess.
     */
    fun reportEffectSuccess(taskId: String) {
        val taskBean = AIGCTaskManager.findTaskBean(taskId) ?: return
        taskBean.createEffectSuccessInfo().apply {
            reportMapEvent("effect_success", buildParams())
            AigcSdk.support.onEffectSuccess(this)
        }
    }

    /**
     * Carries the same upload and poll retry counts as the delete and fail variants, read from
     * AIGCTaskStore.
     */
    fun AIGCTaskBean.createEffectSuccessInfo(): UploadStartAnalytics {
        val taskInfo = createTaskInfo()
        val uploadRetryTimes = AIGCTaskStore.getUploadRetryTimes(taskId)
        val aigcPollRetryTimes = AIGCTaskStore.getAigcPollRetryTimes(taskId)
        return UploadStartAnalytics(
            base = taskInfo,
            uploadRetryTimes = uploadRetryTimes,
            aigcRetryTimes = aigcPollRetryTimes
        )
    }

    /**
     * The upload branch is taken only when the bean is not in the download stage, not
     * download-successful and not saved. For example, a task that failed during upload reports
     * effect_delete with isTaskFinish equal to isTotalFailed. A saved task reports download_delete
     * with isTaskFinish true. A task in the download stage that has neither succeeded nor been
     * saved reports download_delete with isTaskFinish false.
     */
    fun reportTaskResult(
        taskBean: AIGCTaskBean,
        uploadCallBack: ((UploadFinishAnalytics) -> Unit)? = null,
        downloadCallBack: ((DownloadFinishAnalytics) -> Unit)? = null
    ) {
        //上传阶段处理
        if (!taskBean.isDownloadStage() && !taskBean.isDownloadSuccess() && !taskBean.isSaved) {
            reportEffectDelete(
                taskBean = taskBean,
                taskId = taskBean.taskId,
                isTaskFinish = taskBean.isTotalFailed,
                uploadCallBack = uploadCallBack
            )
        } else {
            //下载阶段处理
            val taskId = taskBean.taskId
            // Only the first download entry's URL is reported; it is null when the list is null or
            // empty.
            val downloadUrl = taskBean.downloadInfoList?.firstOrNull()?.downloadUrl
            reportDownloadDelete(
                taskBean = taskBean,
                taskId = taskId,
                url = downloadUrl,
                isTaskFinish = taskBean.isDownloadSuccess() || taskBean.isSaved,
                downloadCallBack = downloadCallBack
            )
        }
    }
    // endregion
}
