/*
 * Persists per-task bookkeeping in the SPUtil store under the name SP_NAME. Every entry's key is
 * one of the prefix constants at the end joined to the caller's task key, so values for different
 * tasks and different kinds are kept apart. Each kind of value has a put, get and clear method
 * that build that same key. Gets fall back to a default ("", 0, -1 or the caller's value) when
 * nothing is stored. The retry counters are read-then-write increments built on their own getters,
 * the analytics map is stored as a JSON string and parsed back on read, and clearAll removes every
 * kind for one task key.
 */
package com.renvozo.aigckit.base

import com.google.gson.reflect.TypeToken
import com.renvozo.aigckit.ext.gson
import com.renvozo.aigckit.util.SPUtil
import com.renvozo.library.mtaigc.http.GsonManager

/**
 * AIGC 任务存储类
 *
 * 管理 AIGC 任务相关的状态信息，包括任务 ID、任务状态、进度、重试次数等。
 * 提供任务状态的持久化存储和获取功能。
 */
object AIGCTaskStore {
    // ==================== TaskId相关 ====================
    /**
     * 存储任务 ID
     *
     * @param taskKey 任务键
     * @param taskId 任务 ID，null 时不存储
     */
    fun putTaskId(taskKey: String, taskId: String?) {
        // A null taskId returns before writing, so any ID already stored for this key stays in
        // place; only clearTaskId or clearAll removes it.
        taskId ?: return
        SPUtil.putValue(
            SP_NAME,
            KEY_TASK_ID_PREFIX + taskKey,
            taskId
        )
    }

    /**
     * 获取任务 ID
     *
     * @param taskKey 任务键
     * @return 任务 ID，不存在时返回空字符串
     */
    fun getTaskId(taskKey: String?): String {
        // Null or empty keys return "" without reading the store, the same result a caller gets
        // for a task with no stored ID.
        taskKey ?: return ""
        if (taskKey.isEmpty()) return ""
        return SPUtil.getValue(
            SP_NAME,
            KEY_TASK_ID_PREFIX + taskKey,
            ""
        ) as String
    }

    /**
     * 清除任务 ID
     *
     * @param taskKey 任务键
     */
    fun clearTaskId(taskKey: String?) {
        // Removes only the task ID entry; the other values for this key stay until their own clear
        // method or clearAll runs.
        SPUtil.removeKey(false, SP_NAME, KEY_TASK_ID_PREFIX + taskKey)
    }

    // ==================== AlgorithmId相关 ====================
    /**
     * 存储算法 ID
     *
     * @param taskKey 任务键
     * @param algorithmId 算法 ID，null 时不存储
     */
    fun putAlgorithmId(taskKey: String, algorithmId: String?) {
        // Same null rule as putTaskId: a null algorithmId keeps the previously stored value.
        algorithmId ?: return
        SPUtil.putValue(
            SP_NAME,
            KEY_ALGORITHM_ID_PREFIX + taskKey,
            algorithmId
        )
    }

    /**
     * 获取算法 ID
     *
     * @param taskKey 任务键
     * @return 算法 ID，不存在时返回空字符串
     */
    fun getAlgorithmId(taskKey: String): String {
        // An absent entry yields "", so callers cannot tell an unstored ID from one stored as an
        // empty string.
        return SPUtil.getValue(
            SP_NAME,
            KEY_ALGORITHM_ID_PREFIX + taskKey,
            ""
        ) as String
    }

    /**
     * 清除算法 ID
     *
     * @param taskKey 任务键
     */
    fun clearAlgorithmId(taskKey: String) {
        SPUtil.removeKey(false, SP_NAME, KEY_ALGORITHM_ID_PREFIX + taskKey)
    }

    // ==================== TaskState相关 ====================
    /**
     * 存储任务状态
     *
     * @param taskKey 任务键
     * @param taskState 任务状态码
     */
    fun putStatus(taskKey: String, taskState: Int) {
        // Stored under a different prefix from putTaskKeyState, so the two ints are independent
        // and writing one never changes the other.
        SPUtil.putValue(
            SP_NAME,
            KEY_STATUS_ID_PREFIX + taskKey,
            taskState
        )
    }

    /**
     * 获取任务状态
     *
     * @param taskKey 任务键
     * @return 任务状态码，不存在时返回 0
     */
    fun getStatus(taskKey: String): Int {
        // Defaults to 0 when unset, whereas getTaskKeyState defaults to -1.
        return SPUtil.getValue(
            SP_NAME,
            KEY_STATUS_ID_PREFIX + taskKey,
            0
        ) as Int
    }

    /**
     * 清除任务状态
     *
     * @param taskKey 任务键
     */
    fun clearStatusPrefix(taskKey: String) {
        SPUtil.removeKey(false, SP_NAME, KEY_STATUS_ID_PREFIX + taskKey)
    }

    // ==================== TaskKeyState相关 ====================
    /**
     * 存储任务键状态
     *
     * @param taskKey 任务键
     * @param state 状态值
     */
    fun putTaskKeyState(taskKey: String, state: Int) {
        SPUtil.putValue(
            SP_NAME,
            KEY_TASK_KEY_STATE_PREFIX + taskKey,
            state
        )
    }

    /**
     * 获取任务键状态
     *
     * @param taskKey 任务键
     * @param defValue 默认值，默认 -1
     * @return 状态值
     */
    fun getTaskKeyState(taskKey: String, defValue: Int = -1): Int {
        // defValue is returned only when nothing is stored; e.g. after clearTaskKeyState,
        // getTaskKeyState(k) gives -1 while getTaskKeyState(k, 0) gives 0.
        return SPUtil.getValue(
            SP_NAME,
            KEY_TASK_KEY_STATE_PREFIX + taskKey,
            defValue
        ) as Int
    }

    /**
     * 清除任务键状态
     *
     * @param taskKey 任务键
     */
    fun clearTaskKeyState(taskKey: String) {
        SPUtil.removeKey(false, SP_NAME, KEY_TASK_KEY_STATE_PREFIX + taskKey)
    }

    // ==================== RetryTimes相关 ====================
    /**
     * 增加 AIGC 轮询重试次数
     *
     * @param taskKey 任务键
     */
    fun incrementAigcPollRetryTimes(taskKey: String) {
        // Reads the current count, which is 0 when unset, and writes it back plus one. On a fresh
        // key the first call stores 1 and the second stores 2, and the count only grows until
        // clearAigcPollRetryTimes or clearAll removes it.
        val retryTimes = getAigcPollRetryTimes(taskKey)
        SPUtil.putValue(
            SP_NAME,
            KEY_AIGC_POLL_RETRY_TIMES_PREFIX + taskKey,
            retryTimes + 1
        )
    }

    /**
     * 获取 AIGC 轮询重试次数
     *
     * @param taskKey 任务键
     * @return 重试次数，不存在时返回 0
     */
    fun getAigcPollRetryTimes(taskKey: String): Int {
        // Returns 0 both for a new task and after the counter has been cleared.
        return SPUtil.getValue(
            SP_NAME,
            KEY_AIGC_POLL_RETRY_TIMES_PREFIX + taskKey,
            0
        ) as Int
    }

    /**
     * 清除 AIGC 轮询重试次数
     *
     * @param taskKey 任务键
     */
    fun clearAigcPollRetryTimes(taskKey: String) {
        SPUtil.removeKey(false, SP_NAME, KEY_AIGC_POLL_RETRY_TIMES_PREFIX + taskKey)
    }

    /**
     * 增加下载重试次数
     *
     * @param taskKey 任务键
     */
    fun incrementDownloadRetryTimes(taskKey: String) {
        // Same read-then-write increment as the poll counter but on its own key, so download
        // retries are counted apart from poll and upload retries.
        val retryTimes = getDownloadRetryTimes(taskKey)
        SPUtil.putValue(
            SP_NAME,
            KEY_DOWNLOAD_RETRY_TIMES_PREFIX + taskKey,
            retryTimes + 1
        )
    }

    /**
     * 获取下载重试次数
     *
     * @param taskKey 任务键
     * @return 重试次数，不存在时返回 0
     */
    fun getDownloadRetryTimes(taskKey: String): Int {
        return SPUtil.getValue(
            SP_NAME,
            KEY_DOWNLOAD_RETRY_TIMES_PREFIX + taskKey,
            0
        ) as Int
    }

    /**
     * 清除下载重试次数
     *
     * @param taskKey 任务键
     */
    fun clearDownloadRetryTimes(taskKey: String) {
        SPUtil.removeKey(false, SP_NAME, KEY_DOWNLOAD_RETRY_TIMES_PREFIX + taskKey)
    }

    /**
     * 增加上传重试次数
     *
     * @param taskKey 任务键
     */
    fun incrementUploadRetryTimes(taskKey: String) {
        // Same increment for uploads; e.g. two calls make getUploadRetryTimes return 2 while the
        // download count is unaffected.
        val retryTimes = getUploadRetryTimes(taskKey)
        SPUtil.putValue(
            SP_NAME,
            KEY_UPLOAD_RETRY_TIMES_PREFIX + taskKey,
            retryTimes + 1
        )
    }

    /**
     * 获取上传重试次数
     *
     * @param taskKey 任务键
     * @return 重试次数，不存在时返回 0
     */
    fun getUploadRetryTimes(taskKey: String): Int {
        return SPUtil.getValue(
            SP_NAME,
            KEY_UPLOAD_RETRY_TIMES_PREFIX + taskKey,
            0
        ) as Int
    }

    /**
     * 清除上传重试次数
     *
     * @param taskKey 任务键
     */
    fun clearUploadRetryTimes(taskKey: String) {
        SPUtil.removeKey(false, SP_NAME, KEY_UPLOAD_RETRY_TIMES_PREFIX + taskKey)
    }
    // endregion

    // region sdkParams

    /**
     * 存储SDK参数
     */
    fun putSdkParams(taskKey: String, sdkParams: String) {
        // Unlike the ID setters this takes a non-null string and always writes, so an empty
        // sdkParams replaces the previous value with "".
        SPUtil.putValue(
            SP_NAME,
            KEY_SDK_PARAMS_PREFIX + taskKey,
            sdkParams
        )
    }

    /**
     * 获取SDK参数
     */
    fun getSdkParams(taskKey: String): String {
        // Returns "" when unset, the same value as an explicitly stored empty string.
        return SPUtil.getValue(
            SP_NAME,
            KEY_SDK_PARAMS_PREFIX + taskKey,
            ""
        ) as String
    }

    /**
     * 清除SDK参数
     */
    fun clearSdkParams(taskKey: String) {
        SPUtil.removeKey(false, SP_NAME, KEY_SDK_PARAMS_PREFIX + taskKey)
    }
    // endregion

    // region sdkProfile

    /**
     * 存储SDK配置信息
     */
    fun putSdkProfile(taskKey: String, sdkProfile: String) {
        // Stored as a plain string; nothing here parses or checks its content.
        SPUtil.putValue(
            SP_NAME,
            KEY_SDK_PROFILE_PREFIX + taskKey,
            sdkProfile
        )
    }

    /**
     * 获取SDK配置信息
     */
    fun getSdkProfile(taskKey: String): String {
        return SPUtil.getValue(
            SP_NAME,
            KEY_SDK_PROFILE_PREFIX + taskKey,
            ""
        ) as String
    }

    /**
     * 清除SDK配置信息
     */
    fun clearSdkProfile(taskKey: String) {
        SPUtil.removeKey(false, SP_NAME, KEY_SDK_PROFILE_PREFIX + taskKey)
    }
    // endregion

    // region TaskKeyProgress相关
    /**
     * 存储任务进度
     *
     * @param taskKey 任务键
     * @param state 进度值
     */
    fun putTaskKeyProgress(taskKey: String, state: Int) {
        // The parameter is named state but holds the progress value, which is kept under its own
        // prefix apart from the task key state.
        SPUtil.putValue(
            SP_NAME,
            KEY_TASK_KEY_PROGRESS_PREFIX + taskKey,
            state
        )
    }

    /**
     * 获取任务进度
     *
     * @param taskKey 任务键
     * @param defValue 默认值
     * @return 进度值
     */
    fun getTaskKeyProgress(taskKey: String, defValue: Int): Int {
        // No default is built in here, so the caller decides what an unset progress reads as.
        return SPUtil.getValue(
            SP_NAME,
            KEY_TASK_KEY_PROGRESS_PREFIX + taskKey,
            defValue
        ) as Int
    }

    /**
     * 清除任务进度
     *
     * @param taskKey 任务键
     */
    fun clearTaskKeyProgress(taskKey: String) {
        SPUtil.removeKey(false, SP_NAME, KEY_TASK_KEY_PROGRESS_PREFIX + taskKey)
    }
    // endregion

    // region traceId相关
    fun putTraceId(taskKey: String, traceId: String?) {
        // A null traceId writes nothing and keeps any earlier value.
        traceId ?: return
        SPUtil.putValue(
            SP_NAME,
            KEY_TRACE_ID_PREFIX + taskKey,
            traceId
        )
    }

    fun getTraceId(taskKey: String?): String {
        // Null or empty keys short-circuit to "" as in getTaskId.
        if (taskKey.isNullOrEmpty()) return ""
        return SPUtil.getValue(
            SP_NAME,
            KEY_TRACE_ID_PREFIX + taskKey,
            ""
        ) as String
    }

    fun clearTraceId(taskKey: String?) {
        // A null key returns without removing anything.
        taskKey ?: return
        SPUtil.removeKey(false, SP_NAME, KEY_TRACE_ID_PREFIX + taskKey)
    }

    // endregion

    // region taskAnalytics相关
    fun putTaskAnalytics(taskKey: String, taskAnalytics: Map<String, String>?) {
        // A null map is written as "" rather than removing the entry, so the key stays present
        // afterwards.
        val taskAnalyticsStr = if (taskAnalytics == null) {
            ""
        } else {
            // Serialized to a JSON object string, e.g. mapOf("a" to "1") becomes {"a":"1"}.
            GsonManager.gson.toJson(taskAnalytics)
        }
        SPUtil.putValue(
            SP_NAME,
            KEY_TASK_ANALYTICS_PREFIX + taskKey,
            taskAnalyticsStr
        )
    }

    fun getTaskAnalytics(taskKey: String?): Map<String, String>? {
        taskKey ?: return null
        // The cast allows null, and a null value skips parsing so the method returns null.
        val taskAnalytics: String? = SPUtil.getValue(
            SP_NAME,
            KEY_TASK_ANALYTICS_PREFIX + taskKey,
            ""
        ) as String?
        var parseMap: Map<String, String>? = null
        if (taskAnalytics != null) {
            try {
                // The TypeToken subclass captures the generic Map<String, String> type so the
                // parser can build a map with string values.
                val type = object : TypeToken<Map<String, String>>() {}.type
                // Any exception thrown while parsing is caught below, leaving parseMap null.
                parseMap = gson.fromJson<Map<String, String>?>(taskAnalytics, type)
            } catch (e: Exception) {
                // 解析失败时返回 null
            }
        }
        return parseMap
    }

    fun clearTaskAnalytics(taskKey: String) {
        SPUtil.removeKey(false, SP_NAME, KEY_TASK_ANALYTICS_PREFIX + taskKey)
    }
    // endregion

    /**
     * 清除任务相关的所有状态
     *
     * @param taskKey 任务键
     */
    fun clearAll(taskKey: String) {
        // Clears all twelve kinds of entry, one per prefix constant below; each removal is
        // independent, so their order carries no meaning.
        this.clearTaskKeyProgress(taskKey)
        this.clearTaskId(taskKey)
        this.clearTraceId(taskKey)
        this.clearTaskKeyState(taskKey)
        this.clearStatusPrefix(taskKey)
        this.clearAlgorithmId(taskKey)
        this.clearSdkParams(taskKey)
        this.clearSdkProfile(taskKey)
        this.clearAigcPollRetryTimes(taskKey)
        this.clearUploadRetryTimes(taskKey)
        this.clearDownloadRetryTimes(taskKey)
        this.clearTaskAnalytics(taskKey)
    }

    /**
     * Shared store name for every entry in this object; changing it leaves entries written under
     * the old name unread here.
     */
    private const val SP_NAME = "AIGCTaskBean_extra"

    /**
     * Each prefix is followed directly by the task key, e.g. task key abc gives
     * TASK_ID_PREFIX_abc.
     */
    private const val KEY_TASK_ID_PREFIX = "TASK_ID_PREFIX_"
    private const val KEY_TASK_KEY_PROGRESS_PREFIX = "TASK_KEY_PROGRESS_"
    private const val KEY_TRACE_ID_PREFIX = "TRACE_ID_PREFIX_"

    private const val KEY_TASK_ANALYTICS_PREFIX = "TASK_ANALYTICS_ID_PREFIX_"

    private const val KEY_STATUS_ID_PREFIX = "STATUS_ID_PREFIX_"
    private const val KEY_TASK_KEY_STATE_PREFIX = "TASK_KEY_STATE_"

    private const val KEY_ALGORITHM_ID_PREFIX = "ALGORITHM_ID_PREFIX_"
    private const val KEY_SDK_PARAMS_PREFIX = "SDK_PARAMS_ID_PREFIX_"
    private const val KEY_SDK_PROFILE_PREFIX = "SDK_PROFILE_ID_PREFIX_"

    // sdk 的轮询次数
    private const val KEY_AIGC_POLL_RETRY_TIMES_PREFIX = "AIGC_POLL_RETRY_TIMES_ID_PREFIX_"

    /**
     * Download and upload counters use separate prefixes, so each retry kind is counted on its
     * own.
     */
    private const val KEY_DOWNLOAD_RETRY_TIMES_PREFIX = "DOWNLOAD_RETRY_TIMES_ID_PREFIX_"
    private const val KEY_UPLOAD_RETRY_TIMES_PREFIX = "UPLOAD_RETRY_TIMES_ID_PREFIX_"
}
