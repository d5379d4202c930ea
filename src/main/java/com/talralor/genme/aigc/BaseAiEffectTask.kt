/*
 * Runs one AI effect job on a list of pictures: it checks each path, transcodes the pictures,
 * turns them into effect beans, submits them as an AIGC task and reports progress, failure or the
 * final result through TaskCallback. Control flows from start through startTranscode,
 * transcodeCallback and onTranscodeSuccess to startAigc and startAigcTask, and then
 * aigcTaskCallback and success lead to notifySuccess. The shared state field gates every step:
 * once cancel sets it to 2, further progress, success and failure reports are dropped. Progress is
 * passed on only when it rises, with transcoding mapped to 0–10 and success forced to 100.
 */
package com.talralor.genme.aigc

import android.os.CountDownTimer
import analytics4.AiEffectTracker
import androidx.annotation.CallSuper
import com.google.gson.JsonObject
import com.renvozo.aigckit.base.AIGCTaskManager
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.aigckit.base.bean.AIGCTaskDownloadInfo
import com.renvozo.aigckit.base.task.AIGCEffectTask
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.task.AigcBaseEffectTaskCallback
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.ImageCompressParams
import com.talralor.genme.bean.RemoveEffectBean
import com.talralor.genme.bean.createRemoveEffectBean
import com.talralor.genme.bean.toMediaInfosWithProfile
import com.talralor.genme.bean.toTaskData
import com.talralor.genme.task.PictureTranscodeTask
import com.talralor.genme.utils.GsonManager
import com.talralor.genme.utils.PictureUtils
import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.prefs.AppConfigStore

/**
 * Subclasses supply tag and createEffectBean; mode 1 makes isVideo true, and aigcExtraData is
 * copied onto every picture's resultPath in start.
 */
abstract class BaseAiEffectTask(
    val id: String,
    private val callback: TaskCallback,
    protected val pathList: List<String>,
    protected val aigcKey: String,
    private val sourceType: Int,
    private val maxCount: Int,
    private val mode: Int,
    private val taskParam: TaskParam,
    protected val aigcExtraData: String,
) {
    /**
     * Cleared on each startAigcTask and set just before notifySuccess, so onResult receives the
     * JSON of the run that produced the result.
     */
    var responseParams: JsonObject? = null

    companion object {

        /**
         * Shared by every instance and keyed by task id, so a later result for the same id
         * replaces the earlier one; this class writes to it only when shouldCacheResult is true.
         */
        private val resultCache = LinkedHashMap<String, Result>()
    }

    abstract val tag: String

    /**
     * Open so a subclass can replace it; the default forwards each transcode event to the matching
     * overridable handler.
     */
    protected open val transcodeCallback: PictureTranscodeTask.TranscodeCallback =
        object : PictureTranscodeTask.TranscodeCallback {
            override fun onSuccess(transcodeList: List<ImageCompressParams>) {
                onTranscodeSuccess(transcodeList)
            }

            override fun onProgress(progress: Int) {
                onTranscodeProgress(progress)
            }

            override fun onFailure(errorMsg: String) {
                onTranscodeFailed(errorMsg)
            }

        }

    /**
     * The provider lambda reads aigcTaskBean when it is called, so it sees the bean that startAigc
     * assigns after this object is built; each override calls super before adding its own
     * handling.
     */
    private val aigcTaskCallback = object : AigcBaseEffectTaskCallback(
        taskBeanProvider = {
            aigcTaskBean
        }
    ) {

        override fun onDownloadStart(
            taskId: String,
            url: String,
            urls: List<String>,
            list: List<AIGCTaskDownloadInfo>?
        ) {
            super.onDownloadStart(taskId, url, urls, list)
            // Saves the pairing of this task id with the SDK task id that startAigcTask recorded.
            AppConfigStore.setTaskId(this@BaseAiEffectTask.id, aigcTaskId)
            AiEffectTracker.markFillStart()
        }

        override fun onSuccess(
            taskId: String,
            result: AIGCEffectTask.MediaResult,
            resultJson: JsonObject?,
            response: MtAigcResponse?
        ) {
            super.onSuccess(taskId, result, resultJson, response)
            (result.effectInfoList.firstOrNull())?.path?.let {
                success(it, resultJson)
            }

        }

        override fun onSuccessForOriginalPath(
            taskId: String,
            result: AIGCEffectTask.OriginalPathResult,
            resultJson: JsonObject?,
            response: MtAigcResponse?
        ) {
            super.onSuccessForOriginalPath(taskId, result, resultJson, response)
            (result.downloadResults.firstOrNull())?.path?.let {
                success(it, resultJson, true)
            }

        }

        // Runs on the IO scope because building the bean reads the picture; the non-doc branch
        // yields null for an empty path or unreadable picture info.
        fun success(
            filePath: String,
            aigcResponseParameters: JsonObject?,
            doc: Boolean = false
        ) {
            CoroutineScopes.getIoScope().launch {
                val originalList = this@BaseAiEffectTask.effectBeans
                val effectBean = if (doc) {
                    filePath.createRemoveEffectBean()
                } else {
                    this@BaseAiEffectTask.createBaseEffectBean(filePath)
                }
                // effectBeans is set in startAigc, so both values are needed to pair originals
                // with the effect; otherwise the task fails with code 5.
                if (originalList != null && effectBean != null) {
                    // server result
                    updateProgress(100)

                    this@BaseAiEffectTask.responseParams = aigcResponseParameters
                    notifySuccess(
                        originalList,
                        mutableListOf(effectBean)
                    )
                } else {
                    this@BaseAiEffectTask.onFailed(
                        5,
                        "onDownloadSuccess originalList = $originalList, effectBean = $effectBean"
                    )
                }
            }
        }

        override fun onFailed(
            taskId: String,
            errorCode: String,
            subCode: String?,
            errorMsg: String,
            domain: String,
            resultJson: JsonObject?,
            response: MtAigcResponse?,
            map: Map<String, String>?
        ) {
            super.onFailed(taskId, errorCode, subCode, errorMsg, domain, resultJson, response, map)
            // Every SDK failure is reported as code 4 with an empty message; the SDK code and
            // message are not forwarded.
            this@BaseAiEffectTask.onAigcError()
        }

        override fun onProgress(taskId: String, progress: Int, current: Int, total: Int) {
            super.onProgress(taskId, progress, current, total)
            updateProgress(progress)
        }
    }
    /**
     * Hook called at the very start of start(), before any path is checked.
     */
    open fun onTaskIdReady(id: String) {}

    private var transcodeTask: PictureTranscodeTask? = null
    /**
     * Kept as the original list passed to notifySuccess and reused by startAigcTask to rerun
     * startAigc when no task bean exists.
     */
    private var effectBeans: List<RemoveEffectBean>? = null
    abstract fun createEffectBean(info: ImageCompressParams): RemoveEffectBean

    // 0 初始，1 成功，2 已取消，3 失败，4 AIGC进行中
    var state = 0
    val isCancelled: Boolean
        get() = state == 2
    /**
     * Highest progress sent so far; start does not reset it, so a second run on the same instance
     * only reports values above the first run's peak.
     */
    private var lastProgress = 0
    private var startTime: Long = 0
    private var costTime: Long = 0
    private var result: Result? = null
    var aigcTaskId: String? = null
        private set
    var aigcTaskBean: AIGCTaskBean? = null
    private var timeoutTimer: CountDownTimer? = null

    /**
     * Ignored after cancel; otherwise it records elapsed time since start, optionally caches the
     * result, and moves state to 1 before notifying.
     */
    private fun notifySuccess(
        originalList: List<RemoveEffectBean>,
        effectList: List<RemoveEffectBean>
    ) {
        if (isCancelled) {
            return
        }
        val result = Result(originalList, effectList)
        this.result = result
        val costTime = System.currentTimeMillis() - startTime
        this.costTime = costTime
        if (shouldCacheResult) {
            resultCache[id] = result
        }
        state = 1
        callback.onResult(id, result, responseParams)
    }

    private fun updateProgress(progress: Int) {
        if (isCancelled) return
        // Strictly greater, so repeats and drops are discarded: after transcoding reports 10, an
        // AIGC progress of 5 is not sent.
        if (progress > lastProgress) {
            lastProgress = progress
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("BaseVideoEffectTask", "progress=$progress $this")
            }
            callback.onProgress(id, progress)
        }
    }

    @CallSuper
    open fun onTranscodeSuccess(transcodeList: List<ImageCompressParams>) {
        // An empty transcode result fails with the transcode error code 2 instead of starting
        // AIGC.
        if (transcodeList.isEmpty()) {
            onFailed(2, "transcodeList is empty")
            return
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("BaseVideoEffectTask", "picture -> onTranscodeSuccess transcodeList = $transcodeList")
        }
        // 10 closes the 0–10 range that onTranscodeProgress maps to.
        updateProgress(10)
        startAigc(list = transcodeList.map { createEffectBean(it) }.toList())

    }

    /**
     * 是否缓存结果，默认不缓存
     */
    open val shouldCacheResult: Boolean
        get() = false

    @CallSuper
    open fun onTranscodeFailed(errorMsg: String) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.m("BaseVideoEffectTask", "onVideoTranscodeFailed $errorMsg")
        }
        onFailed(2, errorMsg)
    }

    fun onTranscodeProgress(progress: Int) {
        // Scales transcode progress by a tenth and truncates, e.g. 57 becomes 5.7 and then 5.
        updateProgress((progress * 0.1f).toInt())
    }


    /**
     * Runs on the IO scope and sets state back to 0, which also clears an earlier cancel; any bad
     * input fails with code 1 and stops at the first bad path.
     */
    fun start() {
        CoroutineScopes.getIoScope().launch {
            //检查源文件
            state = 0
            startTime = System.currentTimeMillis()
            onTaskIdReady(id)
            if (pathList.isEmpty() || id.isEmpty()) {
                onFailed(1, "pathList is empty")
                return@launch
            }
            val size = pathList.size
            val infoList = ArrayList<ImageCompressParams>()
            for (i in 0 until size) {
                val path = pathList[i]
                val pictureInfo =
                    PictureUtils.getPictureInfo(path)
                if (pictureInfo == null) {
                    onFailed(
                        1,
                        "pictureInfo is null, path = $path"
                    )
                    return@launch
                }
                if (pictureInfo.isInvalidSize) {
                    onFailed(
                        1,
                        "picture file is not exist, path = $path"
                    )
                    return@launch
                }
                // Each picture carries aigcExtraData as its resultPath into transcoding.
                pictureInfo.resultPath = aigcExtraData
                infoList.add(pictureInfo)
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.c("BaseVideoEffectTask", pictureInfo.toString())
                }
            }
            //开始转码
            startTranscode(infoList)
        }
    }

    private fun startTranscode(list: MutableList<ImageCompressParams>) {
        if (isCancelled) {
            return
        }
        // Cancels any earlier transcode so only one runs per instance.
        transcodeTask?.cancel()
        val task =
            PictureTranscodeTask(
                list,
                tag,
                taskParam.maxPictureSize,
                transcodeCallback
            )
        transcodeTask = task
        task.start()
    }

    private suspend fun createBaseEffectBean(path: String): RemoveEffectBean? {
        if (path.isEmpty()) return null
        val pictureInfo = PictureUtils.getPictureInfo(path) ?: return null
        return createEffectBean(pictureInfo)
    }

    /**
     * The server builder may be null, giving null; isVideo decides whether the paths are passed as
     * video or image paths.
     */
    private suspend fun getAigcConfig(list: List<String>): AigcConfig? {
        var builder = AigcParamHelper.createBuilderWithServer(aigcKey, taskParam.aigcParams, taskParam.profileJson) ?: return null
        return if(isVideo) {
            builder.withVideoPaths(list).build()
        } else {
            builder.withImagePaths(list).build()
        }

    }


    /**
     * Does nothing after cancel or for an empty list, and then no callback fires at all.
     */
    private fun startAigc(list: List<RemoveEffectBean>) {
        if (isCancelled) {
            return
        }
        if (list.isEmpty()) return
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(
                "aigc_sdk_after_event",
                "startAigc->id="+id
            )
        }

        AiEffectTracker.setCachedValue(id)

        // State 4 and callback.onSuccess happen before the parameter fetch, so the caller can
        // receive onSuccess and later onFailed.
        this.state = 4

        callback.onSuccess(
            id,
            list
        )
        //开始AIGC
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("BaseVideoEffectTask", "startAigc")
        }
        CoroutineScopes.getIoScope().launch {
            this@BaseAiEffectTask.effectBeans = list
            // Only the first bean's aigcExtraData goes into the task data, even when several
            // pictures were given.
            val effectBean = list.get(0)
            val aigcParams = AigcParamHelper.requestAigcSdkParams(aigcKey)
            if (aigcParams == null) {
                onFailed(1, "get server aigc param error")
                return@launch
            }
            val aigcTaskData = aigcParams.toTaskData(aigcKey, effectBean.aigcExtraData)
            if (AppConfigHelper.isNetworkModeOne()) {
                list.forEach {path ->
                    Debug.b(
                        "startAigc-> path=" + path + " aigckey=" + aigcKey
                                + " aigcParams=" + aigcParams
                    )
                }
            }
            // This local shadows the constructor aigcKey, so the checks and the task bean below
            // use the converted param key.
            val aigcKey = with(AigcParamHelper) { this@BaseAiEffectTask.aigcKey.asParamKey() }
            // The two detect keys request result type 0; every other key passes null.
            val videoScale = if (aigcKey == "body_buttock_detect" || "body_belly_detect" == aigcKey) {
                0
            } else null
            aigcTaskBean = AIGCTaskManager.createTaskBean(
                aigcKey = aigcKey,
                mediaInfoList = list.toMediaInfosWithProfile(),
                saveTaskId = 0L,
                functionRequestParams = null,
                customData = GsonManager.gson.toJson(aigcTaskData),
                extraEffectTaskParam = mutableMapOf(),
                functionName = aigcKey,
                targetResultType = videoScale
            )
            // Called only after aigcTaskBean is set, so it takes the submit branch and not the
            // retry branch.
            startAigcTask()
        }
    }

    /**
     * Ignored after cancel; otherwise state becomes 3. Codes used here are 1 for input or
     * parameter errors, 2 for transcoding, 4 for AIGC and 5 for a result that cannot be paired.
     */
    private fun onFailed(
        errorCode: Int,
        errorMsg: String,
        errorDomain: String = ""
    ) {
        if (isCancelled) {
            return
        }
        System.currentTimeMillis()
        state = 3
        callback.onFailed(id, errorCode, errorMsg, errorDomain)
    }

    fun startAigcTask() {
        // Until startAigc has created the bean (its param fetch failed), a retry runs startAigc
        // again.
        aigcTaskBean?.let { bean ->
            aigcTaskId = bean.taskId
            // Cleared so a resubmission does not report the JSON of an earlier run.
            responseParams = null
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b(
                    "startAigc-> aigcTaskId=" + aigcTaskId
                )
            }
            AIGCTaskManager.startTask(
                bean,
                isStarted = true,
                callback = aigcTaskCallback
            )
        } ?: effectBeans?.let { startAigc(it) }
    }

    /**
     * Only detaches this instance's callback; deleting the task is done by cancelAigcTask.
     */
    fun removeAigcCallback() {
        aigcTaskBean?.let { bean ->
            AIGCTaskManager.unregisterCallback(
                bean.taskId,
                aigcTaskCallback
            )
        }
    }

    /**
     * Decides whether getAigcConfig passes the paths as video or image paths.
     */
    val isVideo: Boolean
        get() = mode == 1

    /**
     * Of these, this class reads only maxPictureSize, aigcParams and profileJson.
     */
    data class TaskParam(
        val maxVideoSize: Int = Int.MAX_VALUE,
        val maxPictureSize: Int = Int.MAX_VALUE,
        val maxVideoFrameRate: Float = Float.MAX_VALUE,
        val aigcParams: String = "",
        val profileJson: JSONObject? = null,
    )

    data class Result(
        val originalList: List<RemoveEffectBean> = ArrayList(),
        val effectList: List<RemoveEffectBean> = ArrayList()
    )

    /**
     * State is set to 2 first so callbacks that arrive during teardown are dropped; the transcode
     * cancel is posted to the main scope.
     */
    fun cancel() {
        this.state = 2
        cancelAigcTask()
        CoroutineScopes.getMainScope().launch {
            transcodeTask?.cancel()
        }
    }

    fun cancelAigcTask() {
        // Unregistering first keeps any further events from that task away from this instance
        // before it is deleted.
        removeAigcCallback()
        aigcTaskBean?.let { bean ->
            AIGCTaskManager.deleteTask(
                bean.taskId,
                true
            )
        }
    }

    fun onAigcError() {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.r("BaseVideoEffectTask", "onAigcError")
        }
        timeoutTimer?.cancel()
        onFailed(4, "", "")
    }

    /**
     * Per run, onProgress may fire many times, onSuccess fires once after transcoding, and then
     * either onResult or onFailed follows; onFailed can also come before onSuccess.
     */
    interface TaskCallback {
        fun onProgress(taskId: String, progress: Int)
        fun onFailed(
            taskId: String,
            errorCode: Int,
            errorMsg: String,
            errorDomain: String
        )

        /**
         * 转码完成、开始AIGC前回调
         */
        fun onSuccess(
            taskId: String,
            list: List<RemoveEffectBean>
        )

        /**
         * AIGC结果就绪，返回原图与效果图
         */
        fun onResult(taskId: String, result: Result, responseJson: JsonObject?)
    }
}
