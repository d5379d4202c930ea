/*
 * Holds one task's request data and its mutable upload, download and result fields. Status, state,
 * remote task id and progress are not stored in the object: each getter reads AIGCTaskStore by
 * taskId, and the update methods write there. The stage checks pass that state to AigcTaskState,
 * and they pass extraResultData to ProcessResultChecker. Custom data is parsed from JSON on first
 * request and then cached.
 */
package com.renvozo.aigckit.base.bean

import com.google.gson.reflect.TypeToken
import com.renvozo.aigckit.base.AIGCTaskStore
import com.renvozo.aigckit.base.ProcessResultChecker
import com.renvozo.aigckit.ext.fileExists
import com.renvozo.aigckit.ext.gson
import aigc.state.TaskState as AigcTaskState
import aigc.state.FetchingStateCheck
import org.json.JSONObject

/**
 * AIGC任务在service层+kp层使用
 */
data class AIGCTaskBean(
    /*任务id*/
    val taskId: String,
    /*功能key*/
    val aigcKey: String,
    /*上传文件列表*/
    var mediaInfoList: List<AIGCTaskMediaInfo>,
    /*下载文件列表*/
    var downloadInfoList: List<AIGCTaskDownloadInfo>? = null,
    /*服务端返回的特效文件大小*/
    var effectFileSize: String? = null,
    /*服务端返回特效帧率*/
    var effectVideoFps: Int? = null,
    /*特效时长*/
    var videoDuration: Long? = null,
    /*特效宽度*/
    var mediaWidth: Int? = 0,
    /*特效高度*/
    var mediaHeight: Int? = 0,
    /*创建时间*/
    val createTime: Long = 0,
    /*请求服务器的参数*/
    val extraParams: JSONObject? = null,
    /*业务自定义数据*/
    val customData: String = "",
    /*请求提交服务端地额外参数*/
    val extraEffectTaskParam: Map<String, String>,
    /*任务结果的额外参数 比如原视频是否可以下载*/
    var extraResultData: MutableMap<String, String>? = null,
    /*权益id*/
    var rightId: String? = null,
    /*功能类型*/
    val functionName:String = "",
    /*期望得到的结果类型*/
    var targetResultType: Int? = null,
) {

    /**
     * Holds the object parsed by getCustomDataObj so later calls skip parsing; it is marked
     * transient.
     */
    @Transient
    var mCustomDataObj: Any? = null

    val status: Int
        get() = AIGCTaskStore.getStatus(taskId)

    val aigcTaskId: String
        get() = AIGCTaskStore.getTaskId(taskId)

    /**
     * Reads -1 when the store has no state for this taskId, so no stage check should match.
     */
    val state: Int
        get() = AIGCTaskStore.getTaskKeyState(taskId, -1)

    /**
     * Reads 0 when the store has no progress recorded.
     */
    val progress: Int
        get() = AIGCTaskStore.getTaskKeyProgress(taskId, 0)

    /**
     * 可以从下载任务开始提交
     */
    fun canStartFromDownload(): Boolean {
        // An invalid download URL blocks resuming from download even when the state is
        // downloadable or successful.
        return if (downloadUrlInvalid()) {
            false
        } else {
            isDownloadStage() || isDownloadSuccess()
        }
    }

    fun downloadUrlInvalid(): Boolean {
        return ProcessResultChecker.isDownloadUrlInvalid(extraResultData)
    }

    /**
     * 任务是否已取消
     */
    val isCancel: Boolean
        get() = AigcTaskState.isCancel(state)

    /**
     * 任务是否处于生成中
     */
    val isProcessing: Boolean
        get() = AigcTaskState.isRunning(state)

    /**
     * 任务是否已创建
     */
    val isCreated: Boolean
        get() = AigcTaskState.isCreate(state)

    /**
     * 是否可以开始下载
     */
    fun isDownloadStage(): Boolean {
        return AigcTaskState.isDownloadable(state)
    }

    /**
     * 是否下载成功
     */
    fun isDownloadSuccess(): Boolean {
        return AigcTaskState.isSuccess(state)
    }

    /**
     * 任务是否已保存
     */
    val isSaved: Boolean
        get() = AigcTaskState.isSaved(state)

    /**
     * 是否整个流程失败，到达了终点
     */
    val isTotalFailed: Boolean
        get() = ProcessResultChecker.shouldSkipTask(this)

    /**
     * 任务是否处于正常状态
     */
    val isNormal: Boolean
        get() = status == 0

    /**
     * 任务是否正在准备开始上传
     */
    val isWaitingStart: Boolean
        get() = status == 2

    /**
     * 任务是否失败
     */
    val isFail: Boolean
        get() = FetchingStateCheck.isFetchingMediaInfo(status)

    /**
     * 是否没有原始文件
     */
    fun noOriginalFile(): Boolean {
        return ProcessResultChecker.isOriginalFileMissing(extraResultData)
    }

    //只会更新任务特殊状态
    fun updateStatus(status: Int) {
        // Status and state are separate keys in the store, so changing one leaves the other
        // unchanged.
        AIGCTaskStore.putStatus(taskId, status)
    }

    //更新任务状态
    fun updateState(state: Int) {
        AIGCTaskStore.putTaskKeyState(taskId, state)
    }

    /**
     * A null argument is ignored. If this bean has no map yet, it takes the passed map by
     * reference, so later merges also change the caller's map. Otherwise putAll runs, and incoming
     * keys overwrite existing ones.
     */
    fun mergeExtraResultMap(extraResultData: MutableMap<String, String>?) {
        if (extraResultData == null) {
            return
        }
        if (this.extraResultData == null) {
            this.extraResultData = extraResultData
        } else {
            this.extraResultData?.putAll(extraResultData)
        }
    }

    fun firstMediaIsVideo(): Boolean {
        // Only mediaType 0 counts as video.
        return firstMediaType() == 0
    }

    fun firstMediaType(): Int {
        // An empty media list falls back to type 1, so firstMediaIsVideo returns false.
        return mediaInfoList.firstOrNull()?.mediaType ?: 1
    }

    fun firstEffectFilePath(): String? {
        return downloadInfoList?.firstOrNull()?.downloadPath
    }

    /**
     * Tries the first upload path, then the first download path, and uses a path only if the file
     * exists. Returns an empty string when neither exists.
     */
    fun getCoverImagePath(): String {
        val originalPath = mediaInfoList.firstOrNull()?.path
        if (originalPath != null && originalPath.fileExists()) {
            return originalPath
        }
        val firstEffectFilePath = firstEffectFilePath()
        if (firstEffectFilePath != null && firstEffectFilePath.fileExists()) {
            return firstEffectFilePath
        }
        return ""
    }

    /**
     * Parses customData with Gson using the reified type and caches the result. If parsing throws,
     * null is cached, so the next call parses again.
     */
    inline fun <reified T> getCustomDataObj(): T? {
        if (mCustomDataObj != null) return mCustomDataObj as T
        mCustomDataObj = try {
            gson.fromJson<T>(customData, object : TypeToken<T>() {}.type)
        } catch (e: Exception) {
            null
        }
        return mCustomDataObj as T?
    }

}
