/*
 * Runs one AI effect job through four phases: preparing the media, uploading it, processing it on
 * the server and downloading the result, and it reports progress, state and failures through a
 * TaskCallback. start() checks the media in startInternal(), which hands off to
 * StartInternalAction. When uploads finish, onUploadSuccess() calls startAigc(), which builds the
 * launcher parameters and submits them in onFinalStartAigc(). The listener for that submission
 * leads to onAigcSuccess(), which either downloads the results with AIGCDownloadTask or passes the
 * URLs straight to the caller. The numeric state, the sdkStatus flag, the weighted progress value
 * and the per-state timestamps are shared by all phases, and most steps return early once
 * isTaskFinished() is true. AigcRetryHelper decides whether a failed upload, a failed server poll
 * or a failed download is retried or reported.
 */
package com.renvozo.aigckit.base.task

import android.os.CountDownTimer
import callback.TaskCallback
import com.google.gson.JsonObject
import com.renvozo.aigckit.base.AIGCTaskManager
import com.renvozo.aigckit.base.AIGCTaskStore
import com.renvozo.aigckit.base.AigcStatisticsReporter
import com.renvozo.aigckit.base.BeautyAiKitUploader
import com.renvozo.aigckit.base.ProcessResultChecker
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.aigckit.base.bean.AIGCTaskDownloadInfo
import com.renvozo.aigckit.base.bean.AIGCTaskMediaInfo
import com.renvozo.aigckit.base.ext.getMediaInfo
import com.renvozo.aigckit.base.ext.toUrlResource
import com.renvozo.aigckit.base.sdk.AIGCKitSdkLauncher
import com.renvozo.aigckit.base.sdk.AIGCKitSdkLauncherHelper
import com.renvozo.aigckit.base.sdk.TaskState as LauncherParam
import com.renvozo.aigckit.base.sdk.TaskListener
import com.renvozo.aigckit.bean.CheckMultiUrlValidResult
import com.renvozo.aigckit.bean.MediaInfo
import com.renvozo.aigckit.ext.checkUrlValid
import com.renvozo.aigckit.ext.fileExists
import com.renvozo.aigckit.ext.getUrlFileSize
import com.renvozo.aigckit.ext.AigcLogger
import com.renvozo.aigckit.ext.AigcScopes.ioScope
import com.renvozo.aigckit.ext.AigcScopes.mainScope
import com.renvozo.aigckit.ext.md5
import com.renvozo.aigckit.ext.toFloatOrDefault
import com.renvozo.aigckit.ext.toLongOrDefault
import com.renvozo.aigckit.util.AppFlags
import com.renvozo.aigckit.util.StorageStats
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.aigc.AigcStatusResponse
import com.renvozo.library.mtaigc.resource.AigcResourceBase
import com.renvozo.library.util.Debug.Debug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import aigc.state.TaskState
import app.aigc.AigcSdk

class AIGCEffectTask(
    private val id: String,
    internal val callback: TaskCallback,
    internal var mediaInfoList: List<MediaTaskItem>,
    private val aigcKey: String,
    private val requestJson: JSONObject?,
    private val effectParam: Map<String, String>,
    private var autoDownload: Boolean,
    private val functionName: String,
    private var downloadInfos: List<AIGCTaskDownloadInfo>?,
    private var downloadMode: Int?
) : AiEffectUploadTask.UploadCallback, AIGCDownloadTask.Callback {

    companion object {
        private const val TAG = "AIGCEffectTask"
    }

    /**
     * Folder that both downloader implementations write into.
     */
    private val downloadDir = AigcSdk.support.downloadCacheDir

    //<editor-fold desc="任务进度">
    private var uploadProgressWeight = 0.2f
    /**
     * The four phase weights add up to 1.0 by default, so the combined progress runs from 0 to
     * 100. Prepare covers 0 to 5, upload 5 to 25, server processing 25 to 80 and download 80 to
     * 100.
     */
    private var aigcProgressWeight = 0.55f
    private var downloadProgressWeight = 0.2f
    internal var prepareProgressWeight = 0.05f
    /**
     * Fallback length, in milliseconds, for the mocked server progress when the first item has no
     * media duration.
     */
    private var preprocessDuration = 0L
    //</editor-fold>

    private val downloaderDelegate by lazy {
        // Lazy, so the cache setting is read when the first download starts and that choice is
        // kept for the life of this task.
        if (AigcSdk.support.isCacheEnabled) {
            VideoCacheTask(downloadDir)
        } else {
            FileDownloadTask(downloadDir)
        }
    }

    /**
     * The retry rules come from effectParam. An empty string is passed when the key is absent.
     */
    private var retryHelper = AigcRetryHelper(id, effectParam["AIGC_RETRY_PARAM"] ?: "")

    // ========== 可变状态集中管理 ==========
    private var state: Int = -1
    /**
     * 0 means running and 1 means failed, as set by updateSdkStatus. changeState refuses a cancel
     * while this is 1.
     */
    private var sdkStatus: Int = -1
    /**
     * Only ever increases; onProgressUpdate drops any value at or below it.
     */
    var lastProgress: Int = 0
    private var startTime: Long = 0
    /**
     * Time from startTime to the moment a result is delivered, set only on success.
     */
    private var elapsedMillis: Long = 0
    // ========= 可变状态集中管理 end ==========

    private var mockTimer: CountDownTimer? = null
    private var uploadUrlList: List<String>? = null
    private var launchHandle: String? = null
    private var uploadTask: AiEffectUploadTask? = null
    var downloadTask: AIGCDownloadTask? = null
    private var originalPathResult: OriginalPathResult? = null
    private var mediaResult: MediaResult? = null
    private var taskResultJson: JsonObject? = null
    private var taskResponse: MtAigcResponse? = null
    /**
     * Reused for every reportAigcEvent call. Optional keys must be removed when they are absent,
     * or values from an earlier event would be sent again.
     */
    private val failParams = mutableMapOf<String, String>()
    /**
     * Reused for file events, so the "result" media stats added by addMediaStats stay in place for
     * later file events.
     */
    private val stateParams = mutableMapOf<String, String>()
    /**
     * Keeps only the latest timestamp for each state. getConsumeDuration reads it.
     */
    private val stateTimes = mutableMapOf<Int, Long>()

    /**
     * Set when a download starts, purely for the statistics in reportAigcEvent.
     */
    private var downloadFileBytes: Long? = null
    private var availableBytesOnStart: Long? = null

    /**
     * Restores the persisted state for this id first. If that state is -1, changeState still fires
     * the callback and a state-change event.
     */
    init {
        changeState(AIGCTaskStore.getStatus(id))
        // Keys in effectParam can override each weight; the second argument is the fallback value.
        uploadProgressWeight = effectParam["PROGRESS_AIGC_UPLOAD"].toFloatOrDefault(0.2f)
        aigcProgressWeight = effectParam["PROGRESS_AIGC"].toFloatOrDefault(0.55f)
        downloadProgressWeight = effectParam["PROGRESS_DOWNLOAD"].toFloatOrDefault(0.2f)
        prepareProgressWeight = effectParam["PROGRESS_PREPARE"].toFloatOrDefault(0.05f)
        preprocessDuration = effectParam["AIGC_PREPROCESS_DURATION"].toLongOrDefault(0L)
    }

    /**
     * Returns the id this task was built with.
     */
    fun getTaskId(): String = id

    fun setStartTime(stamp: Long) {
        startTime = stamp
    }

    fun setAutoDownload(autoDownload: Boolean) {
        this.autoDownload = autoDownload
    }

    fun getProgress(): Int = lastProgress

    fun getState(): Int = state

    fun getSdkStatus(): Int = sdkStatus

    /**
     * Runs on the main scope. A resume (fromDownload) whose items all have media info only
     * re-checks the download URLs on IO and never re-uploads. Any other resume falls through to
     * startInternal so the media is probed again.
     */
    fun start(fromDownload: Boolean) {
        mainScope.launch {
            callback.onTaskStartInternal(id, fromDownload)
            if (fromDownload) {
                // A single item without media info is enough to send the resume through the full
                // startInternal path.
                val hasMissingMediaInfo = mediaInfoList.any {
                    it.mediaInfo == null
                }
                if (!hasMissingMediaInfo) {
                    // 媒体信息已就绪，直接检查下载
                    withContext(Dispatchers.IO) {
                        checkToDownload(true)
                    }
                    return@launch
                }
            } else {
                // A fresh run clears results left over from an earlier attempt, moves to states 0
                // and 1 and resets sdkStatus to 0 before any work starts.
                taskResultJson = null
                taskResponse = null
                changeState(0)
                updateSdkStatus(0)
                setStartTime(System.currentTimeMillis())
                reportAigcEvent("tech_ai_effect_start")
                // An empty media list fails at once with code 10002, before any upload or server
                // work.
                if (mediaInfoList.isEmpty()) {
                    reportAigcError(
                        "10002",
                        null,
                        "pathList is empty",
                        "AIGCClientDomain"
                    )
                    reportFail("10002", null, "pathList is empty", "AIGCClientDomain")
                    return@launch
                }
                changeState(1)
            }
            startInternal(fromDownload)
        }
    }

    /**
     * Probes every item, including after one fails, so each valid item still gets its mediaInfo
     * and uploadKey. invalidMsg keeps only the last failure.
     */
    suspend fun startInternal(fromDownload: Boolean) {
        var mediaValid = true
        var invalidMsg = ""
        for (item in mediaInfoList) {
            val info: MediaInfo? = getMediaInfo(item.taskInfo.path, item.taskInfo.mediaType)
            if (info == null) {
                mediaValid = false
                invalidMsg = "mediaInfo is null, type is ${item.taskInfo.mediaType}, path = ${item.taskInfo.path}"
                continue
            }
            if (info.isSizeInvalid()) {
                mediaValid = false
                invalidMsg = "media size invalid, path = $info"
                continue
            }
            item.mediaInfo = info
            // 由于sdk上传部分逻辑使用了缓存，所以这里通过path+策略生进行缓存判断
            item.taskInfo.uploadKey = "${info.path}_${info.type}_${info.width}_${info.height}_${info.frameRate.toInt()}_${info.duration}".md5()
        }
        // A cancel that arrives while the media is being probed stops the work here.
        if (isTaskFinished()) return
        withContext(Dispatchers.IO) {
            // The validity flag and message are wrapped in Ref holders before being handed to
            // StartInternalAction on the IO dispatcher.
            StartInternalAction(Ref.BooleanRef().also { it.element = mediaValid }, this@AIGCEffectTask,
                fromDownload, Ref.ObjectRef<String>().also { it.element = invalidMsg })()
        }
    }

    /**
     * 资源ready，可能命中 素材中心 缓存，直接开始aigc
     */
    internal suspend fun checkToStartAigc(): Boolean {
        val originalList = mediaInfoList
        val idMap: Map<String, String> = mapOf("id" to id, "functionName" to functionName)
        val pathList = mutableListOf<String>()
        for (item in originalList) {
            val result = BeautyAiKitUploader.getResourceResult(item.taskInfo.uploadKey, idMap)
            item.validUrl = result?.url
            result?.url?.let { pathList.add(it) }
        }
        // If any item misses the cache, the result is false, even though validUrl has been filled
        // in for the items that hit.
        if (pathList.size == originalList.size) {
            onUploadSuccess(pathList)
            return true
        }
        return false
    }

    /**
     * Returns true when a download was started or, on a resume, when a failure was reported.
     * Returns false only when this is not a resume and no valid URL was found, which leaves the
     * next step to the caller.
     */
    internal suspend fun checkToDownload(fromDownload: Boolean): Boolean {
        val result = fetchValidDownloadUrl()
        if (result.isSuccess()) {
            startDownload(result.firstValidUrl(), result.validUrls, fromDownload)
            return true
        }
        if (fromDownload) {
            // Result 3 means the URLs were checked and found invalid, and 4 means they could not
            // be checked. Every other code is reported as a generic download failure with code
            // 10000.
            when (result.result) {
                3 -> {
                    reportAigcError(
                        "10001", null, "下载链接无效", "AIGCDownloadDomain",
                        mapOf("DOWNLOAD_URL_INVALID" to "true")
                    )
                    reportDownloadFail("10001", "下载链接无效")
                }
                4 -> {
                    reportAigcError("10002", null, "下载失败，无法验证url是否有效", "AIGCDownloadDomain", null)
                    reportDownloadFail("10002", "下载失败，无法验证url是否有效")
                }
                else -> {
                    reportAigcError("10000", null, "下载失败", "AIGCDownloadDomain")
                    reportDownloadFail("10000", "下载失败")
                }
            }
            return true
        }
        return false
    }

    /**
     * Checks the stored download URLs and reports the outcome. With no stored infos it skips the
     * check and returns an empty result with code 2.
     */
    private suspend fun fetchValidDownloadUrl(): CheckMultiUrlValidResult {
        val infos = downloadInfos
        if (infos == null) {
            AigcStatisticsReporter.reportKeyValueEvent(
                "beauty_ai_kit_tech_ai_effect_resume_download",
                "result",
                "no download url"
            )
            return CheckMultiUrlValidResult(ArrayList<String>(), 0, 2, null, null)
        }
        // Each failed check attempt is logged and reported with the attempt count and the task id.
        val result = infos.checkUrlValid({ it.downloadUrl }, { throwable: Throwable, times: Int ->
            AigcLogger.log(TAG, "checkUrlValidFailed -> times:$times, throwable:$throwable ")
            AigcStatisticsReporter.reportMapEvent(
                "beauty_ai_kit_tech_ai_effect_check_url_failed",
                mapOf("throwable" to throwable.toString(), "times" to times.toString(), "id" to getTaskId())
            )
        })
        val params = LinkedHashMap<String, String>()
        params["retryTimes"] = result.retryTimes.toString()
        when (result.result) {
            1 -> params["result"] = "resume download"
            3 -> params["result"] = "download url not valid"
            4 -> params["result"] = "download url unknown"
        }
        AigcStatisticsReporter.reportMapEvent("beauty_ai_kit_tech_resume_download", params)
        return result
    }

    /**
     * Moves to state 3 and then, on the main thread, notifies onStart, builds the launcher
     * parameters and stores the algorithm id, SDK params and profiles in AIGCTaskStore. Submission
     * happens only after that storage step. A missing task bean fails with 10002, and launcher
     * parameters that cannot be built fail with 10001.
     */
    private suspend fun startAigc(uploadUrls: List<String>) {
        if (isTaskFinished()) return
        if (uploadUrls.isEmpty()) {
            reportAigcError("10002", null, "startAigc error because list is empty", "AIGCClientDomain")
            reportFail("10002", null, "startAigc error because list is empty", "AIGCClientDomain")
            return
        }
        changeState(3)
        withContext(Dispatchers.Main) {
            if (AppFlags.isPrimaryFlag) Debug.c(TAG, "startAigc")
            callback.onStart(id)
            val bean = AIGCTaskManager.findTaskBean(id)
            if (bean == null) {
                val msg = "get taskBean error"
                reportAigcError("10002", null, msg, "AIGCClientDomain")
                reportFail("10002", null, msg, "AIGCClientDomain")
                return@withContext
            }
            val launcher = getAIGCLauncherParam(bean, uploadUrls)
            if (launcher == null) {
                val msg = "get server aigc param error"
                reportAigcError("10001", null, msg, "AIGCClientDomain")
                reportFail("10001", null, msg, "AIGCClientDomain")
                return@withContext
            }
            AIGCTaskStore.putAlgorithmId(id, launcher.taskType)
            AIGCTaskStore.putSdkParams(id, launcher.responseJson?.toString() ?: "")
            AIGCTaskStore.putSdkProfile(id, launcher.jsonList.toString())
            startAigcMockProgress()
            onFinalStartAigc(launcher)
        }
    }

    /**
     * Fakes server progress with a CountDownTimer that runs for twice the media duration. For
     * example, a 10,000 ms video gives a total of 20,000 ms, and with the 0.55 weight the tick
     * interval is 20,000 / 55, about 363 ms.
     */
    private fun startAigcMockProgress() {
        mainScope.launch {
            // Starts only one timer per task. Success, error and cancel set the field back to
            // null.
            if (mockTimer != null) return@launch
            val firstItem = mediaInfoList.firstOrNull() ?: return@launch
            val duration: Long = firstItem.mediaInfo?.duration ?: preprocessDuration
            val totalMillis = duration * 2L
            val intervalMillis = (totalMillis / (aigcProgressWeight * 100)).toLong()
            mockTimer = object : CountDownTimer(totalMillis, intervalMillis) {
                override fun onTick(millisUntilFinished: Long) {
                    // 按倒计时模拟aigc进度
                    if (totalMillis > 0) {
                        // Turns elapsed time into a 0 to 100 server progress value. Halfway
                        // through the countdown this gives 50, which onAigcProgress maps to about
                        // 52 overall.
                        onAigcProgress(((totalMillis - millisUntilFinished) * 100 / totalMillis).toInt())
                    }
                }

                override fun onFinish() {}
            }.start()
            if (AppFlags.isPrimaryFlag) Debug.m(TAG, "startAigcMockProgress totalMillis = $totalMillis intervalMillis = $intervalMillis")
        }
    }

    /**
     * Cancels any earlier upload task before creating a new one. The state becomes 4 before
     * reset() is called on the new task, so the upload time measured from state 4 starts here.
     */
    internal suspend fun startUpload() {
        if (isTaskFinished()) return
        val originalList = mediaInfoList
        if (originalList.isEmpty()) {
            reportAigcError("10002", null, "startUpload error because param empty", "AIGCClientDomain")
            reportFail("10002", null, "startUpload error because param empty", "AIGCClientDomain")
            return
        }
        uploadTask?.cancel()
        val task = AiEffectUploadTask.create(id, originalList, this) ?: run {
            reportAigcError("10002", null, "startUpload error because list is empty", "AIGCClientDomain")
            reportFail("10002", null, "startUpload error because list is empty", "AIGCClientDomain")
            return
        }
        uploadTask = task
        changeState(4)
        task.reset()
    }

    /**
     * With the defaults, 50% upload progress gives 5 + 0.2 × 50 = 15 overall.
     */
    override fun onUploadProgress(progress: Int) {
        val value = (
                        prepareProgressWeight * 100
                                + (uploadProgressWeight * progress)
                                ).toInt()
        onProgressUpdate(value)
    }

    /**
     * Places server progress after prepare and upload. With the defaults, 40 gives about 25 + 22 =
     * 47.
     */
    internal fun onAigcProgress(progress: Int) {
        if (AppFlags.isPrimaryFlag) Debug.r(TAG, "onAigcProgress $progress")
        onProgressUpdate(((prepareProgressWeight + uploadProgressWeight) * 100 + aigcProgressWeight * progress).toInt())
    }

    /**
     * Keeps the uploaded URLs and starts server processing on the IO scope. checkToStartAigc also
     * calls this when every item was found in the cache.
     */
    override fun onUploadSuccess(uploadUrls: List<String>) {
        uploadUrlList = uploadUrls
        reportFileEvent("beauty_ai_kit_tech_file_upload_success")
        ioScope.launch {
            startAigc(uploadUrls)
        }
    }

    /**
     * The retry helper either retries the same upload task on the IO scope or runs failAction. If
     * no upload task exists, a retry decision also fails the task.
     */
    override fun onUploadFail(errorCode: String, error: String) {
        val failAction = {
            reportAigcError(errorCode, null, error, "AIGCUploadDomain")
            reportFail(errorCode, null, error, "AIGCUploadDomain")
        }
        retryHelper.checkToRetryUpload(
            {
                uploadTask?.let { task -> ioScope.launch { task.retry() } } ?: failAction()
            },
            failAction
        )
    }

    override fun onSuccessUpload(url: String, path: String, fromCache: Boolean) {
        // Only uploads that really happened are reported; uploads served from the cache are left
        // out.
        if (fromCache) return
        AigcStatisticsReporter.reportMapEvent(
            "beauty_ai_kit_tech_single_upload_success",
            mapOf("id" to id, "url" to url, "path" to path)
        )
    }

    override fun onUploadStart() {}

    /**
     * Submits the job and keeps the handle that cancel() later passes to the launcher.
     */
    internal fun onFinalStartAigc(launcherParam: LauncherParam) {
        launchHandle =
            AIGCKitSdkLauncher.submitTask(launcherParam, object : TaskListener {
                override fun onProgress(progress: Int) {}

                override fun onStatus(requestId: String?, result: AigcStatusResponse) {
                    // The request id is stored even after the task has finished, so later lookups
                    // of the server task id still work.
                    if (requestId != null) {
                        launcherParam.requestId = requestId
                        AIGCTaskStore.putTaskId(id, requestId)
                    }
                    if (isTaskFinished()) return
                    changeState(5)
                    // Server progress is ignored unless USE_CUSTOM_AIGC_PROGRESS is set to
                    // something other than "true". When the key is absent it counts as true, so
                    // the mock timer drives the progress.
                    if (isCustomProgressEnabled()) return
                    onAigcProgress((result.progress * 100).toInt())
                }

                override fun onSuccess(
                    taskId: String,
                    results: List<String>?,
                    resultJson: JsonObject?,
                    response: MtAigcResponse?,
                    request: MtAigcRequest
                ) {
                    // The raw result and response are stored before the finished check, so failure
                    // reports and success callbacks can include them.
                    this@AIGCEffectTask.taskResultJson = resultJson
                    this@AIGCEffectTask.taskResponse = response
                    launcherParam.requestId = taskId
                    AIGCTaskStore.putTaskId(id, taskId)
                    AIGCTaskStore.putTraceId(id, request.sourceUrl)
                    if (isTaskFinished()) return
                    val failParams = AIGCTaskManager.buildExtraResultMapById(resultJson, response, id)
                    // When the result is marked not usable, the task fails with -90002 in the
                    // client domain, and the success statistics are still reported.
                    if (ProcessResultChecker.isResultNotUsable(failParams)) {
                        val msg = "failReason:$failParams"
                        onAigcError("-90002", "0", msg, resultJson, response, failParams, "AIGCClientDomain")
                        reportSuccess()
                    } else {
                        onAigcSuccess(results)
                    }
                }

                override fun onError(errorCode: Int, extCode: Int, errorMsg: String?, resultJson: JsonObject?, response: MtAigcResponse?) {
                    this@AIGCEffectTask.taskResultJson = resultJson
                    this@AIGCEffectTask.taskResponse = response
                    if (isTaskFinished()) return
                    // A null response or a nonzero extCode counts as a server failure. Only an
                    // extCode of exactly 0 is reported in the client domain.
                    val extCodeIsZero = response?.error?.extCode == 0
                    val serverFailed = !extCodeIsZero
                    retryHelper.checkToRetryAigcPoll(
                        !serverFailed,
                        { onFinalStartAigc(launcherParam) },
                        {
                            onAigcError(
                                errorCode.toString(),
                                extCode.toString(),
                                errorMsg,
                                resultJson,
                                response,
                                null,
                                if (serverFailed) "AIGCServerDomain" else "AIGCClientDomain"
                            )
                        }
                    )
                }
            })
    }

    /**
     * Stops the mock timer, checks the URLs and jumps progress to the end of the server phase (80
     * with the defaults). Then it either downloads or, when autoDownload is off, moves to state 11
     * and hands the URLs to the caller without downloading.
     */
    fun onAigcSuccess(pathList: List<String>?) {
        if (AppFlags.isPrimaryFlag) Debug.c(TAG, "onAigcSuccess url=$pathList")
        mockTimer?.cancel()
        mockTimer = null
        if (pathList.isNullOrEmpty()) {
            val msg = "imageUrls is isNullOrEmpty"
            reportAigcError("10002", null, msg, "AIGCClientDomain")
            reportFail("10002", null, "imageUrls is empty", "AIGCClientDomain")
            return
        }
        val first = pathList[0]
        if (first.isEmpty()) {
            val msg = "first url is empty"
            reportAigcError("10002", null, msg, "AIGCClientDomain")
            reportFail("10002", null, msg, "AIGCClientDomain")
            return
        }
        val finalProgress = ((prepareProgressWeight + uploadProgressWeight + aigcProgressWeight) * 100).toInt()
        onProgressUpdate(finalProgress)
        reportSuccess()
        // Rebuilt from the result URLs so that startDownload and the caller receive the new URLs.
        downloadInfos = buildDownloadInfos(pathList)
        if (autoDownload) {
            startDownload(first, pathList)
        } else {
            if (isTaskFinished()) return
            changeState(11)
            callback.onDownloadSuccess(
                id, first, pathList,
                downloadInfos
            )
        }
    }

    fun reportSuccess() {
        AigcStatisticsReporter.reportEffectSuccess(id)
        reportAigcEvent("beauty_ai_kit_tech_effect_success")
    }

    /**
     * Reports the failure only to statistics. It does not change state or sdkStatus;
     * reportAigcError does that.
     */
    fun reportFail(errorCode: String, extCode: String?, errorMsg: String, errorDomain: String) {
        AigcStatisticsReporter.reportEffectFail(id, errorCode, errorMsg, extCode, errorDomain)
        reportAigcEvent("beauty_ai_kit_tech_effect_fail", errorMsg, errorCode)
    }

    internal fun reportAigcEvent(
        event: String,
        msg: String? = null,
        errorCode: String? = null,
        stateDesc: String? = null,
        cancelManual: Boolean? = null,
        cancelByDialog: Boolean? = null,
        downloadFailDiskBytes: Long? = null
    ) {
        // The id fields are refreshed on every call because the server task id and trace id are
        // stored during the run.
        failParams["id"] = id
        failParams["aigcTaskId"] = AIGCTaskStore.getTaskId(id)
        failParams["aigcTraceId"] = AIGCTaskStore.getTraceId(id)
        failParams["aigcKey"] = aigcKey
        failParams["mediaType"] = if (isVideoMedia()) "video" else "photo"
        // The duration is sent in whole seconds: 12,500 ms becomes "12". A zero duration removes
        // the key, and a missing media info leaves the key as it was.
        mediaInfoList.firstOrNull()?.mediaInfo?.duration?.let { duration ->
            if (duration == 0L) {
                failParams.remove("videoDuration")
            } else {
                failParams["videoDuration"] = (duration / 1000).toString()
            }
        }

        // 可选参数，有则报告无则移除
        if (msg != null) {
            failParams["errorMsg"] = msg
        } else {
            failParams.remove("errorMsg")
        }
        if (errorCode != null) {
            failParams["errorCode"] = errorCode
        } else {
            failParams.remove("errorCode")
        }
        if (stateDesc != null) {
            failParams["stateChangeInfo"] = stateDesc
        } else {
            failParams.remove("stateChangeInfo")
        }
        if (cancelManual != null) {
            failParams["cancelByUser"] = cancelManual.toString()
        } else {
            failParams.remove("cancelByUser")
        }
        if (cancelByDialog != null) {
            failParams["cancelFromDialog"] = cancelByDialog.toString()
        } else {
            failParams.remove("cancelFromDialog")
        }
        val fileBytes = downloadFileBytes
        if (fileBytes != null) {
            failParams["downloadFileBytes"] = fileBytes.toString()
        } else {
            failParams.remove("downloadFileBytes")
        }

        val bytesOnStart = availableBytesOnStart
        if (bytesOnStart != null) {
            failParams["fileAvailableBytesWhenDownloadStart"] = bytesOnStart.toString()
        } else {
            failParams.remove("fileAvailableBytesWhenDownloadStart")
        }

        if (downloadFailDiskBytes != null) {
            failParams["fileAvailableBytesWhenDownloadFail"] = downloadFailDiskBytes.toString()
        } else {
            failParams.remove("fileAvailableBytesWhenDownloadFail")
        }

        AigcStatisticsReporter.reportMapEvent(event, failParams)
    }

    private fun reportFileEvent(event: String) {
        stateParams["id"] = id
        stateParams["aigcTaskId"] = AIGCTaskStore.getTaskId(id)
        stateParams["aigcTraceId"] = AIGCTaskStore.getTraceId(id)
        stateParams["aigcKey"] = aigcKey
        // Upload time runs from state 4 to state 5, and download time from state 6 to state 7.
        // Either one is the string "null" if one of its states was never reached.
        stateParams["uploadConsume"] = getConsumeDuration(4, 5).toString()
        stateParams["downloadConsume"] = getConsumeDuration(6, 7).toString()
        AigcStatisticsReporter.reportMapEvent(event, stateParams)
    }

    data class MediaResult(
        val originals: List<MediaTaskItem> = mutableListOf(),
        val effectInfoList: List<MediaInfo> = mutableListOf()
    ) {
        override fun toString(): String = "Result(originals=$originals, effectInfoList=$effectInfoList)"
    }

    /**
     * Adds comma-joined lists for each result file under keys that start with key. For example,
     * one video and one photo give "video, photo" for the type and "1080*1920, 720*1280" for the
     * size. Type 0 counts as video; any other type counts as photo.
     */
    private fun addMediaStats(infos: List<MediaInfo>, key: String) {
        val type = StringBuilder()
        val size = StringBuilder()
        val fileSize = StringBuilder()
        val duration = StringBuilder()
        for (info in infos) {
            if (type.isNotEmpty()) type.append(", ")
            if (info.type == 0) type.append("video") else type.append("photo")
            if (size.isNotEmpty()) size.append(", ")
            size.append(info.width.toString() + "*" + info.height)
            if (fileSize.isNotEmpty()) fileSize.append(", ")
            fileSize.append(info.fileSize.toString())
            if (duration.isNotEmpty()) duration.append(", ")
            duration.append(info.duration.toString())
        }
        stateParams.put("${key}Type", type.toString())
        stateParams.put("${key}Size", size.toString())
        stateParams.put("${key}FileSize", fileSize.toString())
        stateParams.put("${key}Duration", duration.toString())
    }

    /**
     * Does nothing once the task has finished. On the IO scope it records the remote file size and
     * free storage for the statistics, then moves to state 6 and starts the download. A resume
     * also resets sdkStatus from a failed value back to 0.
     */
    fun startDownload(url: String, urls: List<String>, fromDownload: Boolean = false) {
        if (isTaskFinished()) return
        ioScope.launch {
            downloadFileBytes = getUrlFileSize(url)
            availableBytesOnStart = StorageStats.availableBytes
            if (fromDownload) {
                updateSdkStatus(0)
            }
            changeState(6)
            callback.onDownloadStart(id, url, urls, downloadInfos)
            reportDownloadStart(url)
            startDownloadTask()
        }
    }

    /**
     * Cancels any earlier download first. Null downloadInfos become an empty list.
     */
    private suspend fun startDownloadTask() {
        downloadTask?.cancel()
        val task = AIGCDownloadTask(downloaderDelegate, id, downloadInfos ?: ArrayList(), this)
        downloadTask = task
        task.start()
    }

    override fun onDownloadProgress(totalProgress: Int) {
        mainScope.launch {
            // Places download progress after the first three phases. With the defaults, 50 gives
            // 80 + 10 = 90.
            val value = ((prepareProgressWeight + uploadProgressWeight + aigcProgressWeight) * 100 + (downloadProgressWeight * totalProgress)).toInt()
            onProgressUpdate(value)
        }
    }

    override fun onDownloadFail(errorCode: String, errorMsg: String) {
        // Failures that follow a cancel are dropped.
        if (downloadTask?.isCancelled == true) return
        val failAction = {
            reportAigcError(errorCode, null, errorMsg, "AIGCDownloadDomain")
            reportDownloadFail(errorCode, errorMsg)
        }
        mainScope.launch {
            // A retry restarts the same download task on the IO scope. If no task exists, a retry
            // decision fails the download instead.
            retryHelper.checkToRetryDownload(
                {
                    val task = downloadTask
                    if (task == null) failAction() else ioScope.launch { task.start() }
                },
                { failAction() }
            )
        }
    }

    /**
     * Records the downloaded results in the task bean before anything else. When downloadMode is 0
     * the raw paths are delivered as they are. Otherwise each file is probed with the first item's
     * media type, or 1 when the list is empty, and the first file that cannot be read fails the
     * download with 10000.
     */
    override fun onDownloadSuccess(downloadResults: List<AIGCDownloadTask.DownloadResult>) {
        if (isTaskFinished()) return
        AIGCTaskManager.updateTaskBeanOnDownloadSuccess(id, downloadResults, taskResultJson, taskResponse)
        mainScope.launch {
            val localList = mediaInfoList
            if (downloadMode == 0) {
                onProgressUpdate(100)
                reportDownloadResults(localList, downloadResults)
                return@launch
            }
            val effList = mutableListOf<MediaInfo>()
            for (result in downloadResults) {
                val type = mediaInfoList.firstOrNull()?.taskInfo?.mediaType ?: 1
                val info: MediaInfo? = getMediaInfo(result.path, type)
                if (info == null) {
                    val msg = "onDownloadSuccess but mediaInfo is null, originalList = $localList, nullPath = ${result.path}"
                    reportAigcError("10000", null, msg, "AIGCDownloadDomain")
                    reportDownloadFail("10000", msg)
                    return@launch
                }
                effList.add(info)
            }
            onProgressUpdate(100)
            // The result is delivered to the caller before the download success statistics are
            // sent.
            reportMediaReady(localList, effList)
            reportDownloadSuccess(effList)
        }
    }

    fun reportDownloadStart(url: String) {
        AigcStatisticsReporter.reportDownloadStart(id, url)
        reportFileEvent("beauty_ai_kit_tech_file_download_start")
        reportAigcEvent("beauty_ai_kit_tech_download_start")
    }

    fun reportDownloadSuccess(effectList: List<MediaInfo>) {
        AigcStatisticsReporter.reportDownloadSuccess(id, downloadInfos?.firstOrNull()?.downloadUrl)
        // Adds the result media stats before the file event is sent, so the event carries them.
        addMediaStats(effectList, "result")
        reportAigcEvent("beauty_ai_kit_tech_download_success")
        reportFileEvent("beauty_ai_kit_tech_file_download_success")
    }

    fun reportDownloadFail(errorCode: String, errorMsg: String) {
        val url = downloadInfos?.firstOrNull()?.downloadUrl
        AigcStatisticsReporter.reportDownloadFail(id, url, errorCode, errorMsg)
        reportAigcEvent(
            "beauty_ai_kit_tech_effect_download_fail",
            msg = errorMsg,
            errorCode = errorCode,
            downloadFailDiskBytes = StorageStats.availableBytes
        )
    }

    data class OriginalPathResult(
        val originals: List<MediaTaskItem>,
        val downloadResults: List<AIGCDownloadTask.DownloadResult>
    )

    /**
     * Stores the result for getSuccessResult, records the elapsed time and moves to state 7 before
     * calling onSuccess.
     */
    private fun reportMediaReady(list: List<MediaTaskItem>, effList: List<MediaInfo>) {
        if (isTaskFinished()) return
        val result = MediaResult(list, effList)
        mediaResult = result
        elapsedMillis = System.currentTimeMillis() - startTime
        changeState(7)
        callback.onSuccess(id, result, taskResultJson, taskResponse)
    }

    /**
     * Same flow as reportMediaReady, but it delivers the raw download paths without any media
     * probing.
     */
    private fun reportDownloadResults(list: List<MediaTaskItem>, results: List<AIGCDownloadTask.DownloadResult>) {
        if (isTaskFinished()) return
        val result = OriginalPathResult(list, results)
        originalPathResult = result
        elapsedMillis = System.currentTimeMillis() - startTime
        changeState(7)
        callback.onSuccessForOriginalPath(id, result, taskResultJson, taskResponse)
    }

    /**
     * Ignores progress after the task has finished and any value that is not higher than the last
     * one, so retries and restarts never move progress backwards. The callback runs on the main
     * scope.
     */
    internal fun onProgressUpdate(progress: Int) {
        if (isTaskFinished()) return
        if (progress <= lastProgress) return
        lastProgress = progress
        if (AppFlags.isPrimaryFlag) Debug.c(TAG, "progress=$progress")
        mainScope.launch {
            callback.onProgress(getTaskId(), progress, getState(), getSdkStatus())
        }
    }

    /**
     * A cancel (state 9) is ignored if the task has already failed or is in state 7 or 10. A
     * cancel that does go through is still reported as a statistic but does not reach
     * callback.onState.
     */
    private fun changeState(newState: Int) {
        if (newState == 9) {
            if (sdkStatus == 1) return
            if (state == 7 || state == 10) return
        }

        // Setting the same state again records nothing, except for -1. The stored state is always
        // updated.
        if (state != newState || newState == -1) {
            stateTimes[newState] = System.currentTimeMillis()
            if (newState != 9) {
                callback.onState(id, newState)
            }
            // The description reads "old -> new"; for -1 it is only the state's name.
            val desc = if (newState == -1) {
                TaskState.getStateName(newState)
            } else {
                "${TaskState.getStateName(state)} -> ${TaskState.getStateName(newState)}"
            }
            reportAigcEvent("beauty_ai_kit_tech_effect_state_change", stateDesc = desc)
        }
        state = newState
    }

    fun getConsumeDuration(startState: Int, endState: Int): Long? {
        val start = stateTimes[startState] ?: return null
        val end = stateTimes[endState] ?: return null
        return end - start
    }

    fun isFinalState(): Boolean = TaskState.isSuccess(state)

    /**
     * Returns the result only in a success state and only if every original file and every result
     * file still exists on disk. The first missing file is reported, and null is returned.
     */
    fun getSuccessResult(): MediaResult? {
        if (!isFinalState()) return null
        val result = mediaResult ?: return null
        for (item in result.originals) {
            if (!item.taskInfo.path.fileExists()) {
                AigcStatisticsReporter.reportKeyValueEvent("beauty_ai_kit_tech_get_success_result", "msg", item.taskInfo.path + " is not exist")
                return null
            }
        }
        for (item in result.effectInfoList) {
            if (!item.path.fileExists()) {
                AigcStatisticsReporter.reportKeyValueEvent("beauty_ai_kit_tech_get_success_result", "msg", item.path + " is not exist")
                return null
            }
        }
        return result
    }

    fun isTaskFinished(): Boolean = TaskState.isFinished(state)

    fun isCancelState(): Boolean = TaskState.isCancel(state)

    fun isFailed(): Boolean = sdkStatus == 1

    /**
     * Stops every phase that may be running: upload, download, the mock timer and the server task
     * with its uploads. These are stopped even when the state change to 9 is refused.
     */
    fun cancel(cancelManual: Boolean) {
        changeState(9)
        uploadTask?.cancel()
        downloadTask?.cancel()
        mockTimer?.cancel()
        mockTimer = null
        AIGCKitSdkLauncher.cancelTask(launchHandle)
        AIGCKitSdkLauncher.cancelUploads(launchHandle)
        reportAigcEvent("beauty_ai_kit_tech_effect_cancel", cancelManual = cancelManual)
    }

    /**
     * Stops the mock timer. When no fail parameters are passed, it builds them from the server
     * result before reporting.
     */
    fun onAigcError(
        errorCode: String,
        extCode: String,
        errorMsg: String?,
        resultJson: JsonObject?,
        response: MtAigcResponse?,
        failParams: Map<String, String>? = null,
        domain: String
    ) {
        if (AppFlags.isPrimaryFlag) Debug.r(TAG, "onAigcError errorCode=$errorCode, extCode=$extCode, msg=$errorMsg")
        mockTimer?.cancel()
        mockTimer = null
        val params = failParams ?: AIGCTaskManager.buildExtraResultMapById(resultJson, response, id)
        reportAigcError(errorCode, extCode, errorMsg ?: "", domain, params)
    }

    /**
     * Does nothing once the task has finished. Otherwise it marks sdkStatus as failed before
     * calling onFailed, which also makes any later cancel state change be ignored.
     */
    fun reportAigcError(
        errorCode: String,
        extCode: String?,
        errorMsg: String?,
        domain: String?,
        failParams: Map<String, String>? = null
    ) {
        if (isTaskFinished()) return
        updateSdkStatus(1)
        callback.onFailed(id, errorCode, extCode, errorMsg.orEmpty(), domain.orEmpty(), taskResultJson, taskResponse, failParams)
    }

    fun updateSdkStatus(status: Int) {
        // Repeating the current status does not call the callback again.
        if (sdkStatus == status) return
        sdkStatus = status
        callback.onStatus(id, status)
    }

    /**
     * Builds one profile for each media item, using an empty JSON object when an item has none.
     * Returns null if the server parameters cannot be created.
     */
    private suspend fun getAIGCLauncherParam(bean: AIGCTaskBean, paths: List<String>): LauncherParam? {
        val profiles: MutableList<JSONObject> =
            mutableListOf()
        for (item in mediaInfoList) {
            profiles.add(item.taskInfo.profileJson ?: JSONObject())
        }
        val result = AIGCKitSdkLauncherHelper.createLauncherParamWithServer(id, aigcKey, requestJson, profiles, bean)
            ?: return null
        // Any request id already stored for this task goes into the new submission.
        result.requestId = AIGCTaskStore.getTaskId(id)
        // The right id travels in the field that submitTask sends as the request's right_id.
        result.errorMessage = bean.rightId

        val resources = mutableListOf<AigcResourceBase>()
        // Resource i gets the JSON at index i of jsonList, or null if that list is shorter than
        // the URL list.
        paths.forEachIndexed { index, path ->
            val resource = path.toUrlResource()
            resource.json = result.jsonList.getOrNull(index)
            resources.add(resource)
        }
        result.resources = resources
        return result
    }

    /**
     * Keeps any local download path already known for the same URL. For example, if the earlier
     * infos mapped URL a to path p, a new list of URLs a and b gives a with path p and b with a
     * null path.
     */
    private fun buildDownloadInfos(imageUrls: List<String>): MutableList<AIGCTaskDownloadInfo> {
        val infos = mutableListOf<AIGCTaskDownloadInfo>()
        val downloadPathMap = LinkedHashMap<String?, String?>()
        if (!downloadInfos.isNullOrEmpty()) {
            downloadInfos!!.forEach { downloadPathMap[it.downloadUrl] = it.downloadPath }
        }
        for (url in imageUrls) {
            infos.add(AIGCTaskDownloadInfo().apply {
                this.downloadUrl = url
                this.downloadPath = downloadPathMap[url]
            })
        }
        return infos
    }

    private fun isVideoMedia(): Boolean {
        return mediaInfoList.firstOrNull()?.taskInfo?.mediaType == 0
    }

    private fun isCustomProgressEnabled(): Boolean {
        // Any value other than "true", ignoring case, turns custom progress off and lets the
        // server's reported progress drive the bar.
        return effectParam["USE_CUSTOM_AIGC_PROGRESS"]?.toBoolean() ?: true
    }

    /**
     * mediaInfo is filled in by startInternal and validUrl by checkToStartAigc. Both stay null
     * until then.
     */
    data class MediaTaskItem(val taskInfo: AIGCTaskMediaInfo, var mediaInfo: MediaInfo?, var validUrl: String?) {
        override fun toString(): String = "MediaInfo(taskInfo=$taskInfo, mediaInfo=$mediaInfo, validUrl=$validUrl)"
    }
}
