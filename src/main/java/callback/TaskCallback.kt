package callback

import com.google.gson.JsonObject
import com.renvozo.aigckit.base.bean.AIGCTaskDownloadInfo
import com.renvozo.aigckit.base.bean.AIGCTaskMediaInfo
import com.renvozo.aigckit.base.task.AIGCEffectTask
import com.renvozo.library.mtaigc.MtAigcResponse

/**
 * What one AIGC task reports while it uploads, runs on the server and downloads its result. Every
 * hook has a default, so a listener overrides what it needs.
 */
interface TaskCallback {
    fun onTaskStartInternal(taskId: String, fromDownload: Boolean) {}

    fun onStart(taskId: String) {}

    fun onState(taskId: String, state: Int) {}

    fun onStatus(taskId: String, status: Int) {}

    fun onProgress(taskId: String, progress: Int, state: Int, subState: Int) {}

    fun onDownloadStart(taskId: String, url: String, urls: List<String>, results: List<AIGCTaskDownloadInfo>?) {}

    fun onDownloadSuccess(taskId: String, url: String, urls: List<String>, results: List<AIGCTaskDownloadInfo>?) {}

    fun onSuccess(taskId: String, result: AIGCEffectTask.MediaResult, jsonObject: JsonObject?, response: MtAigcResponse?) {}

    fun onSuccessForOriginalPath(
        taskId: String,
        result: AIGCEffectTask.OriginalPathResult,
        jsonObject: JsonObject?,
        response: MtAigcResponse?
    ) {}

    fun onFailed(
        taskId: String,
        errorCode: String,
        subCode: String?,
        errorMsg: String,
        domain: String,
        jsonObject: JsonObject?,
        response: MtAigcResponse?,
        extraData: Map<String, String>?
    ) {}

    suspend fun onFetchMediaInfoSuccess(
        taskId: String,
        params: List<AIGCEffectTask.MediaTaskItem>,
        mediaInfos: List<AIGCTaskMediaInfo>
    ) {}

    fun onFinish(taskId: String, success: Boolean) {}
}
