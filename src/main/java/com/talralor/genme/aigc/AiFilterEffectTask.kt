/*
 * Runs one AI filter job over a list of pictures and reports the outcome through AiFilterCallback.
 * start checks each picture and builds its compression settings, PictureTranscodeTask compresses
 * them, and transcodeCallback hands the results to startAigc, which submits an AIGC SDK task whose
 * AigcTaskCallback ends in invokeFinalSuccess or notifyFailure. The stages share progress, which
 * only moves upward: transcoding fills 0–10 and SDK values pass through unchanged. They also share
 * state, and once it is STATE_CANCELED, no more progress, failure or result callbacks are sent.
 * start must run first because it sets the aigcSdkParams that startAigc reads.
 */
package com.talralor.genme.aigc

import app.prefs.AppConfigStore
import analytics4.AiEffectTracker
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
import com.talralor.genme.bean.convertPictureBean
import com.talralor.genme.bean.toMediaInfosWithProfile
import com.talralor.genme.bean.toTaskData
import com.talralor.genme.room.entity.AiFilterBean
import com.talralor.genme.task.PictureTranscodeTask
import com.talralor.genme.utils.GsonManager
import com.talralor.genme.utils.PictureUtils
import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Holds one job. bean.id is the key in every AiFilterCallback call, and picturePaths gives the
 * inputs, which fallbackPaths can replace by index.
 */
class AiFilterEffectTask(
    var bean: AiFilterBean,
    private val callback: AiFilterCallback,
    var picturePaths: ArrayList<String>?,
) {

    /**
     * state values. start sets INITIAL, startAigc sets AIGC_RUNNING, invokeFinalSuccess sets
     * COMPLETED, notifyFailure sets FAILED and cancel sets CANCELED.
     */
    companion object {
        const val TAG = "AiFilterEffectTask"

        const val STATE_INITIAL = 0
        const val STATE_COMPLETED = 1
        const val STATE_CANCELED = 2
        const val STATE_FAILED = 3
        const val STATE_AIGC_RUNNING = 4
    }

    /**
     * Each taskId passed to these methods is bean.id, not the SDK task id held in the taskId
     * property.
     */
    interface AiFilterCallback {
        /**
         * Called once transcoding is done and the SDK task is about to be built, with the
         * transcoded beans; the final output comes later through onResult.
         */
        fun onSuccess(taskId: String, list: List<RemoveEffectBean>)
        fun onResult(taskId: String, result: Result)
        /**
         * Codes used in this class: 1 for unreadable inputs or missing SDK params, 2 for transcode
         * errors, 4 for SDK task failures and 5 when the output file cannot be turned into a bean.
         */
        fun onFailed(taskId: String, errorCode: Int, extCode: String, errorMsg: String)
        fun onProgress(taskId: String, progress: Int)
    }

    /**
     * originalList holds the transcoded inputs; effectList holds one bean built from the first SDK
     * output file.
     */
    data class Result(
        val originalList: List<RemoveEffectBean> = ArrayList(),
        val effectList: List<RemoveEffectBean> = ArrayList()
    )

    protected open val transcodeCallback = object : PictureTranscodeTask.TranscodeCallback {
        override fun onSuccess(transcodeList: List<ImageCompressParams>) {
            if (transcodeList.isEmpty()) {
                notifyFailure(2, "transcodeList is empty")
                return
            }
            //user log
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.c(TAG, "picture -> onTranscodeSuccess transcodeList = $transcodeList")
            }
            //update progress to transcode success
            updateProgress(10)

            // multi-person
            val effectBeans = transcodeList.map { paramBean ->
                //convert compress param bean to removeEffectBean.
                toEffectBean(paramBean)
            }.toMutableList()
            // Only exactly two images get profiles. One profile object is reused for both, so each
            // toString takes a snapshot: the first image gets
            // {"media_profiles":{"image_type":"group_photo_left"}} and the second the same with
            // group_photo_right. Other counts leave profile unset.
            if (effectBeans.size == 2) {
                //mark the two images as the left and right part of a group photo.
                val rootMediaProfiles = JSONObject()
                val paramMediaProfiles = JSONObject()
                paramMediaProfiles.put("image_type", "group_photo_left")
                rootMediaProfiles.put("media_profiles", paramMediaProfiles)
                effectBeans[0].profile = rootMediaProfiles.toString()
                paramMediaProfiles.put("image_type", "group_photo_right")
                rootMediaProfiles.put("media_profiles", paramMediaProfiles)
                effectBeans[1].profile = rootMediaProfiles.toString()
            }

            startAigc(effectBeans)
        }

        /**
         * Maps transcode progress 0–100 onto 0–10, so 55 reports 5; updateProgress drops repeats
         * such as 55 and 58 both giving 5.
         */
        override fun onProgress(progress: Int) {
            //user log
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.c(TAG, "picture -> onTranscodeProgress")
            }
            // transcoding covers the first tenth of the progress
            updateProgress((progress * 0.1f).toInt())
        }

        /**
         * Any transcode error ends the job with code 2, unless it was cancelled.
         */
        override fun onFailure(errorMsg: String) {
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.m(TAG, "onVideoTranscodeFailed $errorMsg")
            }
            //notify transcode failed
            notifyFailure(2, errorMsg)
        }
    }

    var state = STATE_INITIAL
    private var transcodeTask: PictureTranscodeTask? = null
    /**
     * Highest progress value sent so far; updateProgress compares against it.
     */
    private var progress: Int = 0
    /**
     * Transcoded inputs, set when the SDK task is built and read on SDK success as
     * Result.originalList.
     */
    private var effectBeans: List<RemoveEffectBean>? = null

    private var startTime = 0L
    private var elapsedTime = 0L

    private var result: Result? = null

    //for orig path is invalid,using fallback.
    var fallbackPaths: ArrayList<String>? = null

    /**
     * SDK task id, set by startAigcTask from aigcTask; null until an SDK task has been started.
     */
    var taskId: String? = null
        private set

    /**
     * Returns at once; the work runs on ioScope. The bean and params passed in replace the stored
     * ones before the coroutine starts.
     */
    fun start(
        bean: AiFilterBean,
        aigcSdkParams: AigcSdkParamsApi.AigcSdkParams,
        extraData: String = "",
    ) {
        this.bean = bean
        this.aigcSdkParams = aigcSdkParams
        CoroutineScopes.ioScope.launch {
            state = STATE_INITIAL
            startTime = System.currentTimeMillis()

            val paramBeans = arrayListOf<ImageCompressParams>()

            // return@launch leaves the whole coroutine, so one unreadable or invalid picture fails
            // the job and nothing is transcoded.
            this@AiFilterEffectTask.picturePaths?.forEachIndexed { index, path ->
                var pictureInfo = PictureUtils.getPictureInfo(path)
                if (pictureInfo == null) {
                    val fallbackPath = fallbackPaths?.getOrNull(index)
                    pictureInfo = PictureUtils.getPictureInfo(fallbackPath)
                }
                if (pictureInfo == null) {
                    AiEffectTracker.reportWrongPath(path, path)
                    notifyFailure(
                        1,
                        "pictureInfo is null, path = $path"
                    )
                    return@launch
                }
                if (pictureInfo.isInvalidSize) {
                    notifyFailure(
                        1,
                        "picture file is not exist, path = $path"
                    )
                    return@launch
                }
                // Each picture is compressed locally into extraData, checked against the cache
                // when the server params allow it, and limited to a width of 1024 px.
                pictureInfo.apply {
                    compressInLocal = true
                    this.resultPath = extraData
                    needCheckCache = aigcSdkParams.cacheable
                    maxLimitParamPair = "MAX_PX_LIMIT_WIDTH" to 1024
                }
                paramBeans.add(pictureInfo)
            }
            startTranscode(paramBeans)
        }
    }

    /**
     * Drops values after cancel and any value not above the last one; with progress at 10, an SDK
     * report of 8 is ignored.
     */
    private fun updateProgress(value: Int) {
        if (isCancelled) return
        if (value <= progress) return
        progress = value
        //user log
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.c(TAG, "progress=$value $this")
        }
        callback.onProgress(bean.id, value)
    }

    /**
     * Cancels any earlier transcode before replacing it and resets progress to 0 so a restarted
     * job can report again.
     */
    private fun startTranscode(compressList: ArrayList<ImageCompressParams>) {
        if (isCancelled) return
        progress = 0
        transcodeTask?.cancel()
        transcodeTask = PictureTranscodeTask(
            compressList, outputPath = downloadPath,
            maxSize = Int.MAX_VALUE, callback = transcodeCallback
        )
        transcodeTask?.start()
    }

    /**
     * Sets AIGC_RUNNING and calls callback.onSuccess on the caller's thread; the SDK task itself
     * is built later on ioScope.
     */
    private fun startAigc(paramBeans: List<RemoveEffectBean>) {
        if (isCancelled) return
        if (paramBeans.isEmpty()) return

        //user log
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.c("aigc_sdk_after_event", "startAigc->id=${bean.id}")
        }

        AiEffectTracker.setCachedValue(bean.id)

        state = STATE_AIGC_RUNNING
        callback.onSuccess(bean.id, paramBeans)

        //user log
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.c(TAG, "startAigc")
        }
        CoroutineScopes.ioScope.launch {
            effectBeans = paramBeans
            val sdkParams = aigcSdkParams
            // aigcSdkParams is only set by start, so a task that was never started fails here with
            // code 1.
            if (sdkParams == null) {
                notifyFailure(
                    1,
                    "get server aigc param error"
                )
                return@launch
            }

            val realAigcKey = with(AigcParamHelper) { "ai_filter_image".asParamKey() }

            if (AppConfigHelper.isNetworkModeOne) {
                for (path in paramBeans) {
                    Debug.b("startAigc-> path=$path aigckey=$realAigcKey aigcParams=$sdkParams")
                }
            }

            val firstParamBean = paramBeans.first()
            //build the task data from the sdk params
            val aigcSdkParams = sdkParams.toTaskData(realAigcKey, bean)
            if (aigcSdkParams == null) {
                notifyFailure(
                    1,
                    "getAigcServerKey is null"
                )
                //user log
                if (AppConfigHelper.isNetworkModeOne) {
                    Debug.c(TAG, "requestAigcSdkParams: error")
                }
            } else {
                val mediaInfos =
                    paramBeans.toMediaInfosWithProfile(aigcSdkParams.aigcSdkParams.aigcMediaProfiles)
                //call sdk and get aigcTaskId
                aigcTask = AIGCTaskManager.createTaskBean(
                    realAigcKey,
                    mediaInfos,
                    0L,
                    null,
                    GsonManager.gson.toJson(aigcSdkParams),
                    buildPreprocessParams(),
                    realAigcKey,
                )
                startAigcTask()
            }

            //user log
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.c(TAG, "aigcTaskId=$taskId")
            }
        }
    }

    /**
     * Does nothing while aigcTask is null; otherwise it records the SDK task id before starting,
     * so taskId is set before any callback arrives.
     */
    fun startAigcTask() {
        this.aigcTask?.let {
            taskId = it.taskId
            //user log
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.b("startAigc-> aigcTaskId=$taskId")
            }
            AIGCTaskManager.startTask(
                it,
                isStarted = true,
                callback = aigcTaskCallback,
            )
        }
    }

    /**
     * Restarts whatever aigcTask currently holds with the same callback object; it needs aigcTask
     * set by startAigc or by the caller.
     */
    fun resumeAigcTask() {
        startAigcTask()
    }

    /**
     * Each override calls the base class first, then maps the SDK event to this job's progress,
     * result or failure.
     */
    private inner class AigcTaskCallback : AigcBaseEffectTaskCallback() {

        override fun onSuccess(
            taskId: String,
            result: AIGCEffectTask.MediaResult,
            jsonObject: JsonObject?,
            aigcResponse: MtAigcResponse?,
        ) {
            super.onSuccess(taskId, result, jsonObject, aigcResponse)
            // Only the first output path is used; the bean is built on ioScope because
            // createBaseEffectBean suspends.
            result.effectInfoList.firstOrNull()?.path?.let { filePath ->
                CoroutineScopes.ioScope.launch {
                    val originalList = effectBeans
                    val effectBean = createBaseEffectBean(filePath)
                    if (originalList != null && effectBean != null) {
                        //final success post progress
                        updateProgress(100)
                        invokeFinalSuccess(originalList, listOf(effectBean))
                    } else {
                        // Code 5 covers both a missing effectBeans list and an output file that
                        // cannot be read.
                        notifyFailure(
                            5,
                            "onDownloadSuccess originalList = $originalList, effectBean = $effectBean"
                        )
                    }
                }
            }
        }

        override fun onDownloadStart(
            taskId: String,
            url: String,
            urls: List<String>,
            aigcTaskDownloadInfo: List<AIGCTaskDownloadInfo>?
        ) {
            super.onDownloadStart(taskId, url, urls, aigcTaskDownloadInfo)
            // Stores the SDK task id under bean.id when download begins.
            AppConfigStore.setTaskId(bean.id, this@AiFilterEffectTask.taskId)
            AiEffectTracker.markFillStart()
        }

        override fun onProgress(taskId: String, progress: Int, total: Int, current: Int) {
            super.onProgress(taskId, progress, total, current)
            // SDK progress is passed through unscaled, so values at or below the transcode's 10
            // are dropped.
            updateProgress(progress)
        }

        override fun onFailed(
            taskId: String,
            errorCode: String,
            extCode: String?,
            errorMsg: String,
            domain: String,
            result: JsonObject?,
            aigcResponse: MtAigcResponse?,
            extras: Map<String, String>?,
        ) {
            super.onFailed(taskId, errorCode, extCode, errorMsg, domain, result, aigcResponse, extras)
            // Every SDK failure becomes code 4, with extCode passed on.
            handleAigcError(errorCode, extCode, errorMsg)
        }
    }

    /**
     * A single instance, so unregisterAigcCallback removes the same object that startTask
     * registered.
     */
    private val aigcTaskCallback = AigcTaskCallback()

    // 预处理参数
    private fun buildPreprocessParams(): MutableMap<String, String> {
        // Builds a new map on each call; its value is sent as a string.
        return mutableMapOf(
            "AIGC_PREPROCESS_DURATION" to "15000",
        )
    }

    /**
     * Unregisters by the SDK task id of aigcTask; does nothing if no task was built.
     */
    fun unregisterAigcCallback() {
        aigcTask?.let {
            AIGCTaskManager.unregisterCallback(it.taskId, aigcTaskCallback)
        }
    }

    var aigcSdkParams: AigcSdkParamsApi.AigcSdkParams? = null
        private set

    /**
     * Set by startAigc and public, so a caller can restore a task before resumeAigcTask.
     */
    var aigcTask: AIGCTaskBean? = null

    /**
     * state changes first, so callbacks from any stage that arrive afterward are suppressed by
     * isCancelled.
     */
    fun cancel() {
        state = STATE_CANCELED

        //cancel sdk mt-aigc if exist.
        cancelAigcTask()

        //cancel transcode if exist.
        CoroutineScopes.mainScope.launch {
            // The transcode task is cancelled on mainScope, while the SDK task is cancelled on the
            // calling thread.
            transcodeTask?.cancel()
        }
    }

    /**
     * Removes the callback before deleting the SDK task; state is not changed here, unlike in
     * cancel.
     */
    fun cancelAigcTask() {
        unregisterAigcCallback()
        aigcTask?.let {
            AIGCTaskManager.deleteTask(it.taskId, true)
        }
    }

    val isCancelled: Boolean get() = state == STATE_CANCELED

    /**
     * Logs even when cancelled, then returns without a callback; otherwise it marks the job failed
     * and reports bean.id.
     */
    private fun notifyFailure(errorCode: Int, errorMsg: String, extCode: String = "") {
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.c(TAG, "onFailed errorCode:$errorCode onFailed errorMsg:$errorMsg state:$state")
        }
        if (isCancelled) return
        state = STATE_FAILED
        callback.onFailed(bean.id, errorCode, extCode, errorMsg)
    }

    /**
     * A null extCode appears as "null" in the message text but reaches the callback as an empty
     * string.
     */
    fun handleAigcError(errorCode: String, extCode: String?, errorMsg: String?) {
        val errorCodeString =
            "errorCode = $errorCode extCode = $extCode msg = $errorMsg"
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.r(TAG, "onAigcError $errorCodeString")
        }
        notifyFailure(4, errorCodeString, extCode ?: "")
    }

    /**
     * Stores the result, measures elapsedTime from the start of start()'s coroutine, marks the job
     * completed and reports it, unless it was cancelled.
     */
    private fun invokeFinalSuccess(
        originalList: List<RemoveEffectBean>,
        effectList: List<RemoveEffectBean>
    ) {
        if (isCancelled) return
        val result = Result(
            originalList = originalList, effectList = effectList
        )
        this.result = result
        elapsedTime = System.currentTimeMillis() - startTime
        state = STATE_COMPLETED
        callback.onResult(bean.id, result)
    }

    fun release() {
    }

    /**
     * Read fresh on each access; it is the output folder given to PictureTranscodeTask.
     */
    val downloadPath: String
        get() {
            return (AiEffectDownloadHelper.transcodeDir)
        }

    /**
     * Returns null for an empty path or a file PictureUtils cannot read, which startAigc's success
     * branch reports as code 5.
     */
    private suspend fun createBaseEffectBean(path: String): RemoveEffectBean? {
        if (path.isEmpty()) return null
        val pictureBean = PictureUtils.getPictureInfo(path) ?: return null
        return toEffectBean(pictureBean)
    }

    /**
     * Used both for transcoded inputs and for the SDK output, so both lists in Result have the
     * same shape.
     */
    fun toEffectBean(pictureInfo: ImageCompressParams): RemoveEffectBean =
        pictureInfo.convertPictureBean()


}
