/*
 * Keeps one registry of AIGC effect tasks, keyed by an md5 id built from the task's inputs, so a
 * repeated request finds and reattaches to the task already running. Beans live in two
 * newest-first sets, started and idle. Running AIGCEffectTask objects and a single external
 * TaskCallback per id sit in two maps. Every effect task reports back to this object, which
 * updates and persists the matching bean through taskRepository before forwarding the event. Cache
 * checks rebuild results from stored download paths. Deletion tears down the in-memory state right
 * away and removes repository entries and file marks in a coroutine afterwards.
 */
package com.renvozo.aigckit.base

import analytics.task.DownloadFinishAnalytics
import analytics.task.UploadFinishAnalytics
import callback.TaskCallback
import com.google.gson.JsonObject
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.aigckit.base.bean.AIGCTaskDownloadInfo
import com.renvozo.aigckit.base.bean.AIGCTaskMediaInfo
import com.renvozo.aigckit.base.delegate.AIGCTaskStore as AIGCTaskRepository
import com.renvozo.aigckit.base.ext.getMediaInfo
import com.renvozo.aigckit.base.task.AIGCDownloadTask
import com.renvozo.aigckit.base.task.AIGCEffectTask
import com.renvozo.aigckit.bean.MediaInfo
import com.renvozo.aigckit.ext.AigcScopes
import com.renvozo.aigckit.ext.fileExists
import com.renvozo.aigckit.ext.AigcLogger
import com.renvozo.aigckit.ext.md5
import com.renvozo.aigckit.util.AppFlags
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.util.Debug.Debug
import app.aigc.AigcSdk
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Collections
import java.util.concurrent.ConcurrentSkipListSet
import kotlin.math.ceil

/**
 * Each AIGCEffectTask built in createEffectTask gets this object as its callback, so every task
 * event lands here first and is then passed to the listener stored for that taskId.
 */
object AIGCTaskManager : TaskCallback {

    /**
     * checkCache calls at most one of these per call, and only when the callback is non-null; the
     * empty default bodies let an implementer override just the outcomes it cares about.
     */
    interface CacheResultCallback {
        suspend fun onCacheSuccess(
            taskBean: AIGCTaskBean,
            taskId: String,
            result: AIGCEffectTask.MediaResult,
        ) {

        }

        suspend fun onCacheOriginalPathSuccess(
            taskBean: AIGCTaskBean,
            taskId: String,
            result: AIGCEffectTask.OriginalPathResult,
        ) {

        }

        suspend fun onCacheMiss() {

        }
    }

    /**
     * Both bean sets share this comparator, so their iteration order is newest createTime first.
     */
    private val TASK_COMPARATOR =
        Comparator<AIGCTaskBean> { o1, o2 -> compareByCreateTime(o1, o2) }
    // Touched from the main, IO and default threads, so concurrent sorted sets: a TreeSet threw
    // ConcurrentModificationException when one task started while another was deleted.
    private var startedTaskBeans = ConcurrentSkipListSet(TASK_COMPARATOR) // 正在执行的任务
    /**
     * Beans stored with isStarted false land here. They stay in memory only: updateTaskBean does
     * not persist them, and their download paths are not marked as used.
     */
    private val idleTaskBeans = ConcurrentSkipListSet(TASK_COMPARATOR) // 闲置任务
    /**
     * Holds one listener per taskId. A later startTask for the same id overwrites it, and
     * unregisterCallback removes it only if the same instance is still registered.
     */
    private var callbacks = Collections.synchronizedMap(mutableMapOf<String, TaskCallback?>())
    /**
     * Holds the live task per id, which startTask reuses instead of building a new one. onFailed
     * (with any code but "-1") and deleteTasks remove and cancel the entry.
     */
    private var effectTasks = Collections.synchronizedMap(mutableMapOf<String, AIGCEffectTask>())
    /**
     * Persistent store for beans; only loadAll, updateTask and removeTask are used here.
     */
    internal val taskRepository: AIGCTaskRepository = AigcSdk.taskDelegate

    /**
     * Joins path_type_profile for each item, separated by commas, then appends the extra params
     * string, extraFactor and aigcKey, and returns the md5. Example: items (a.jpg,0,{}) and
     * (b.jpg,0,{}), no extras, key K hash "a.jpg_0_{},b.jpg_0_{}K". Equal inputs always give the
     * same id. An empty list hashes only the suffix.
     */
    fun <T> buildTaskId(
        list: List<T>, pathGetter: (T) -> String,
        typeGetter: (T) -> String,
        profileJsonGetter: (T) -> String,
        aigcKey: String,
        extraParamsKey: String?,
        extraFactor: String = ""
    ): String {
        return StringBuilder().apply {
            list.forEach {
                // After the first item the builder already holds at least two underscores, so
                // every later item is preceded by exactly one comma.
                if (isNotEmpty()) append(",")
                append(pathGetter(it))
                append("_")
                append(typeGetter(it))
                append("_")
                append(profileJsonGetter(it))
            }
        }.append(extraParamsKey ?: "")
            .append(extraFactor)
            .append(aigcKey)
            .toString()
            .md5()
    }

    /**
     * Newest createTime sorts first, and 0 is returned only for equal taskIds. The sorted sets' add,
     * contains and remove on the two sets below go through this comparator rather than equals.
     */
    private fun compareByCreateTime(t1: AIGCTaskBean, t2: AIGCTaskBean): Int {
        // Beans with different ids but equal createTime never compare as 0, so both are kept in a
        // set.
        return if (t1.taskId == t2.taskId) 0
        else if (t1.createTime > t2.createTime) -1 else 1
    }

    /**
     * Returns null for an id never started in this process, one removed by a non "-1" failure, or
     * one that was deleted.
     */
    fun getEffectTask(taskId: String): AIGCEffectTask? {
        return effectTasks[taskId]
    }

    /**
     * Scans by taskId string rather than using the comparator, so createTime does not affect the
     * match. The started set is checked first.
     */
    fun findTaskBean(taskId: String): AIGCTaskBean? {
        startedTaskBeans.firstOrNull { it.taskId == taskId }
            ?.let { return it }
        return idleTaskBeans.firstOrNull { it.taskId == taskId }
    }

    fun isIdleTaskBean(taskBean: AIGCTaskBean): Boolean {
        return idleTaskBeans.contains(taskBean)
    }

    /**
     * Returns null without a response. Two aigcKeys parse their own flag; every other key is
     * delegated to AigcSdk.support.buildExtraParams.
     */
    fun buildExtraResultMap(
        jsonObject: JsonObject?,
        response: MtAigcResponse?,
        taskBean: AIGCTaskBean,
    ): Map<String, String>? {
        response ?: return null
        if (taskBean.aigcKey == "BEAUTY_AI_KIT_WATERMARK_ERASER") {
            // For first media type 0 the flag comes from response raw result
            // data.result.parameter.has_watermask, where nonzero means true (example: 0 gives
            // "false"). Other types read exist_watermark from jsonObject instead.
            val hasWatermask =
                if (taskBean.firstMediaType() == 0) {
                    runCatching {
                        val resultJson = response.rawResult?.result
                            ?.data
                            ?.get("result") as? JsonObject
                        val parameterJson = resultJson?.get("parameter") as? JsonObject
                        parameterJson?.get("has_watermask")
                            ?.asInt
                            ?.let { it != 0 }
                    }.getOrNull() ?: true
                } else {
                    runCatching {
                        jsonObject?.get("exist_watermark")?.asBoolean
                    }.getOrNull() ?: true
                }
            return mapOf("HAS_WATERMARK" to hasWatermask.toString())
        } else if (taskBean.aigcKey == "BEAUTY_AI_KIT_SUBTITLE_ERASER") {

            // Likewise, an absent or unreadable exist_text is reported as "true".
            val containsSubtitles =
                runCatching { jsonObject?.get("exist_text")?.asBoolean }.getOrNull()
                    ?: true
            val result = mapOf(
                "EXIST_TEXT" to (containsSubtitles).toString(),
            )
            return result
        }
        return AigcSdk.support.buildExtraParams(jsonObject, response, taskBean)
    }

    fun buildExtraResultMapById(
        jsonObject: JsonObject?,
        response: MtAigcResponse?,
        taskId: String,
    ): Map<String, String>? {
        // Tasks in neither set get no extra map, and the download update then merges null.
        val taskBean = findTaskBean(taskId) ?: return null
        return buildExtraResultMap(jsonObject, response, taskBean)
    }

    /**
     * Resolves the bean by id and records analytics extras. A bean that is totally failed is
     * rejected at once with -90001. An existing effect task is reattached to the new callback.
     * Otherwise a new effect task is created, either inline or on defaultScope.
     */
    fun startTask(
        startTaskBean: AIGCTaskBean,
        isStarted: Boolean = true,
        fromDownload: Boolean = true,
        launchAsync: Boolean = false,
        extras: Map<String, String>? = null,
        callback: TaskCallback,
    ) {
        // The in-memory bean wins over the caller's copy, so its isTotalFailed and extraResultData
        // are what get checked and reported.
        val taskBean: AIGCTaskBean = findTaskBean(startTaskBean.taskId) ?: startTaskBean
        AIGCTaskStore.putTaskAnalytics(taskBean.taskId, extras)
        if (taskBean.isTotalFailed) {
            callback.onFailed(
                taskBean.taskId,
                "-90001",
                null,
                "任务无法重试",
                "AIGCClientDomain",
                null,
                null,
                taskBean.extraResultData,
            )
        } else {
            val effectTask = effectTasks[taskBean.taskId]
            if (effectTask != null) {
                taskBean.also {
                    if (AppFlags.isPrimaryFlag) {
                        Debug.c("AIGCTaskManager", "startTask is exits, id is ${taskBean.taskId}")
                    }
                    // The reattached task takes the new call's autoDownload choice.
                    effectTask.setAutoDownload(fromDownload)
                    callbacks[taskBean.taskId] = callback
                    // Progress and state are pushed before any restart, so the new listener starts
                    // from the task's current snapshot.
                    callback.onProgress(
                        effectTask.getTaskId(),
                        effectTask.lastProgress,
                        effectTask.getState(),
                        effectTask.getSdkStatus(),
                    )
                    callback.onState(effectTask.getTaskId(), effectTask.getState())
                    // Cancelled or failed tasks are restarted. Otherwise the last progress is
                    // replayed and a stored success result is delivered immediately.
                    if (effectTask.isCancelState() || effectTask.isFailed()) {
                        // Status 2 is set before restarting, the same value a brand-new task gets
                        // below.
                        effectTask.updateSdkStatus(2)
                        effectTask.start(it.canStartFromDownload())
                    } else {
                        callback.onProgress(
                            effectTask.getTaskId(),
                            effectTask.lastProgress,
                            effectTask.getState(),
                            effectTask.getSdkStatus(),
                        )
                        // For a finished task, the stored result goes through this object's
                        // onSuccess. That updates the bean and reaches the callback just
                        // registered, with null json and response.
                        effectTask.getSuccessResult()?.let { it1 ->
                            if (AppFlags.isPrimaryFlag) {
                                Debug.c("AIGCTaskManager", "startTask is finish success, callback Success at once")
                            }
                            onSuccess(effectTask.getTaskId(), it1, null, null)
                        }
                    }
                }
            } else {
                // Status 2 is stored and reported before the task exists, so the listener sees it
                // even when launchAsync defers creation.
                AIGCTaskStore
                    .putStatus(taskBean.taskId, 2)
                callback.onStatus(taskBean.taskId, 2)
                if (launchAsync) {
                    // With launchAsync the start runs in a coroutine on defaultScope, and
                    // startTask returns before the effect task exists.
                    AigcScopes.defaultScope.launch {
                        startTaskWork(taskBean, isStarted, fromDownload, callback, ::newTaskToStart)
                    }
                } else {
                    newTaskToStart(taskBean, isStarted, fromDownload, callback)
                }
            }
        }
    }

    /**
     * Bean storage is launched asynchronously while the task starts right away. Events that arrive
     * before the bean is in a set find no bean, so they skip bean updates but still reach the
     * callback.
     */
    private fun newTaskToStart(
        taskBean: AIGCTaskBean, isStarted: Boolean,
        fromDownload: Boolean, callback: TaskCallback,
    ) {
        if (!startedTaskBeans.contains(taskBean)) {
            AigcScopes.defaultScope.launch {
                storeTaskBean(taskBean, isStarted)
            }
        }
        val effectTask = createEffectTask(taskBean, fromDownload)
        effectTasks[taskBean.taskId] = effectTask
        // The callback is registered before start so the first events emitted by the task are
        // forwarded.
        callbacks[taskBean.taskId] = callback
        effectTask.start(taskBean.canStartFromDownload())
    }

    private fun createEffectTask(taskBean: AIGCTaskBean, fromDownload: Boolean): AIGCEffectTask {
        // Each input becomes a MediaTaskItem with its other two slots null; downloadMode is copied
        // from targetResultType.
        return AIGCEffectTask(
            id = taskBean.taskId,
            callback = this,
            mediaInfoList = taskBean.mediaInfoList.map { mediaInfo ->
                AIGCEffectTask.MediaTaskItem(mediaInfo, null, null)
            },
            aigcKey = taskBean.aigcKey,
            requestJson = taskBean.extraParams,
            effectParam = taskBean.extraEffectTaskParam,
            autoDownload = fromDownload,
            functionName = taskBean.functionName,
            downloadInfos = taskBean.downloadInfoList,
            downloadMode = taskBean.targetResultType,
        )
    }

    /**
     * Started beans move from idle to started, mark each input path as used for their taskId under
     * "BeautyAiKit", and are persisted. Non-started beans are only added to the idle set.
     */
    private suspend fun storeTaskBean(newTaskBean: AIGCTaskBean, isStarted: Boolean) {
        if (isStarted) {
            idleTaskBeans.remove(newTaskBean)
            startedTaskBeans.add(newTaskBean)
            newTaskBean.mediaInfoList.forEach { mediaInfo ->
                FileWhiteListSpManager
                    .markFileUsed(newTaskBean.taskId, "BeautyAiKit", mediaInfo.path)
            }
            taskRepository.updateTask(newTaskBean)
        } else {
            idleTaskBeans.add(newTaskBean)
        }
    }

    private suspend fun loadValidTaskBean(): List<AIGCTaskBean> {
        val taskBeans = taskRepository.loadAll()
        // The cutoff is 7 days, 604,800,000 ms, before now. Example: a bean created 8 days ago is
        // dropped, while one created 6 days ago is kept.
        val expiredTime = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L
        return taskBeans.filter { taskBean ->
            if (taskBean.createTime < expiredTime) {
                // Expired beans release their file marks and are removed from the repository
                // inside the filter itself, so loading also prunes.
                releaseTaskFiles(taskBean)
                taskRepository.removeTask(taskBean)
                false
            } else {
                true
            }
        }
    }

    /**
     * Removes only from the started set; deleteTasks has already cleared both sets before this
     * runs.
     */
    private suspend fun deleteTaskBeanInternal(taskBean: AIGCTaskBean) {
        startedTaskBeans.remove(taskBean)
        taskRepository.removeTask(taskBean)
        releaseTaskFiles(taskBean)
    }

    /**
     * Once the started set holds anything, it answers from memory and never touches the
     * repository. Otherwise it loads the non-expired beans and returns those passing the filter.
     * Idle beans are never returned.
     */
    suspend fun fetchTaskBeansSync(
        filter: ((task: AIGCTaskBean) -> Boolean)? = null
    ): List<AIGCTaskBean> {
        if (startedTaskBeans.isNotEmpty()) {
            filter?.let {
                return startedTaskBeans.filter(it)
            }
            return startedTaskBeans.toMutableList()
        }
        startedTaskBeans.clear()
        val validTaskBeans = loadValidTaskBean()
        val result = mutableListOf<AIGCTaskBean>()
        // Every loaded bean enters startedTaskBeans; the filter only limits the returned list.
        validTaskBeans.forEach { taskBean ->
            startedTaskBeans.add(taskBean)
            if (filter == null) {
                result.add(taskBean)
            } else if (filter(taskBean)) {
                result.add(taskBean)
            }
        }
        return result
    }

    /**
     * Undoes markFileUsed for every input path and every download path of the task, under the same
     * taskId and "BeautyAiKit" key. A null downloadInfoList is skipped.
     */
    fun releaseTaskFiles(task: AIGCTaskBean) {
        if (AppFlags.isPrimaryFlag) {
            Debug.c("AIGCTaskManager", "unUseFile start -> ${task.taskId}")
        }
        task.mediaInfoList.forEach { mediaInfo ->
            FileWhiteListSpManager.markFileUnused(task.taskId, "BeautyAiKit", mediaInfo.path)
        }
        task.downloadInfoList?.forEach { downloadItem ->
            FileWhiteListSpManager.markFileUnused(
                task.taskId,
                "BeautyAiKit",
                downloadItem.downloadPath,
            )
        }
        if (AppFlags.isPrimaryFlag) {
            Debug.c("AIGCTaskManager", "unUseFile end -> ${task.taskId}")
        }
    }


    fun unregisterCallback(taskId: String, callback: TaskCallback?) {
        callback ?: return
        // The equality check means a listener replaced by a later startTask cannot remove its
        // successor.
        if (callbacks[taskId] == callback) {
            callbacks.remove(taskId)
        }
    }

    override fun onStart(taskId: String) {
        if (AppFlags.isPrimaryFlag) {
            Debug.c("AIGCTaskManager", "onStart taskId = $taskId")
        }
        callbacks[taskId]?.onStart(taskId)
    }

    /**
     * Idle beans are never written. Others are persisted in a coroutine, so the call returns
     * before the write finishes.
     */
    fun updateTaskBean(taskBean: AIGCTaskBean) {
        if (isIdleTaskBean(taskBean)) {
            return
        }
        AigcScopes.defaultScope.launch {
            taskRepository.updateTask(taskBean)
        }
    }


    fun updateTaskBeanOnDownloadSuccess(
        taskId: String,
        downloadResults: List<AIGCDownloadTask.DownloadResult>,
        jsonObject: JsonObject?,
        response: MtAigcResponse?,
    ) {
        if (AppFlags.isPrimaryFlag) {
            Debug.c("AIGCTaskManager", "updateTaskBeanOnDownloadSuccess taskId = $taskId")
        }
        // Each download result becomes an info holding only its path and url; this list replaces
        // the bean's downloadInfoList below.
        val downloadItems: List<AIGCTaskDownloadInfo> =
            downloadResults.map { downloadResult ->
                val downloadItem = AIGCTaskDownloadInfo()
                downloadItem.downloadPath = downloadResult.path
                downloadItem.downloadUrl = downloadResult.url
                downloadItem
            }
        // An unknown id makes the whole update a no-op. Download paths are marked as used only for
        // non-idle beans.
        findTaskBean(taskId)?.also { taskBean ->
            if (!idleTaskBeans.contains(taskBean)) {
                downloadItems.forEach { downloadItem ->
                    FileWhiteListSpManager
                        .markFileUsed(taskId, "BeautyAiKit", downloadItem.downloadPath)
                }
            }
            taskBean.mergeExtraResultMap(
                buildExtraResultMapById(jsonObject, response, taskId)?.toMutableMap()
            )
            // Key progress is pinned to 100 because the downloads are complete.
            AIGCTaskStore.putTaskKeyProgress(taskId, 100)
            taskBean.downloadInfoList = downloadItems
            updateTaskBean(taskBean)
        }
    }

    override fun onSuccess(
        taskId: String,
        result: AIGCEffectTask.MediaResult,
        jsonObject: JsonObject?,
        response: MtAigcResponse?,
    ) {
        if (AppFlags.isPrimaryFlag) {
            Debug.c("AIGCTaskManager", "onSuccess taskId = $taskId")
        }
        // The bean takes size, duration and file size from the first effect result. It is
        // persisted only when at least one effect info exists.
        findTaskBean(taskId)?.also { taskBean ->
            result.effectInfoList.firstOrNull()
                ?.also { mediaInfo ->
                    taskBean.mediaWidth = mediaInfo.width
                    taskBean.mediaHeight = mediaInfo.height
                    taskBean.videoDuration = mediaInfo.duration
                    if (mediaInfo.type == 0) {
                        // Frame rate is rounded up, so 29.97 gives 30. Non-type-0 media store a
                        // null fps.
                        val fps = ceil(mediaInfo.frameRate).toInt()
                        taskBean.effectVideoFps = fps
                    } else {
                        taskBean.effectVideoFps = null
                    }
                    taskBean.effectFileSize = mediaInfo.fileSize
                    updateTaskBean(taskBean)
                }
        }
        // Progress 100, state 7, subState 0 is forwarded before the success itself, the same pair
        // that onSuccessForOriginalPath sends.
        callbacks[taskId]?.onProgress(
            taskId, 100,
            7, 0
        )
        callbacks[taskId]?.onSuccess(taskId, result, jsonObject, response)
    }

    override fun onSuccessForOriginalPath(
        taskId: String,
        result: AIGCEffectTask.OriginalPathResult,
        jsonObject: JsonObject?,
        response: MtAigcResponse?,
    ) {
        super.onSuccessForOriginalPath(taskId, result, jsonObject, response)
        // Unlike onSuccess, the bean is not changed here; the event is only logged and forwarded.
        AigcLogger.log("AIGCTaskManager", "onSuccessForOriginalPath -> taskId:$taskId")
        callbacks[taskId]?.onProgress(
            taskId, 100,
            7, 0
        )
        callbacks[taskId]?.onSuccessForOriginalPath(taskId, result, jsonObject, response)
    }

    override fun onState(taskId: String, state: Int) {
        // The bean is updated only in memory here; it is persisted by other paths through
        // updateTaskBean.
        findTaskBean(taskId)?.updateState(state)
        callbacks[taskId]?.onState(taskId, state)
    }

    override fun onStatus(taskId: String, status: Int) {
        super.onStatus(taskId, status)
        findTaskBean(taskId)?.updateStatus(status)
        callbacks[taskId]?.onStatus(taskId, status)
    }

    override fun onProgress(taskId: String, progress: Int, state: Int, subState: Int) {
        findTaskBean(taskId)?.also {
            // Key progress is recorded only for ids with a known bean, but the event is forwarded
            // either way.
            AIGCTaskStore.putTaskKeyProgress(taskId, progress)
        }
        if (AppFlags.isPrimaryFlag) {
            Debug.c("AIGCTaskManager", "progress:$progress, state:$state, taskId:$taskId")
        }
        callbacks[taskId]?.onProgress(taskId, progress, state, subState)
    }

    override fun onDownloadStart(
        taskId: String,
        url: String,
        urls: List<String>,
        results: List<AIGCTaskDownloadInfo>?,
    ) {
        if (AppFlags.isPrimaryFlag) {
            Debug.c("AIGCTaskManager", "onDownloadStart taskId=$taskId, url=$url")
        }
        findTaskBean(taskId)?.also { taskBean ->
            taskBean.extraResultData?.remove("DOWNLOAD_URL_INVALID")
            taskBean.downloadInfoList = results?.toMutableList()
            updateTaskBean(taskBean)
        }
        callbacks[taskId]?.onDownloadStart(taskId, url, urls, results)
    }

    override fun onDownloadSuccess(
        taskId: String,
        url: String,
        urls: List<String>,
        results: List<AIGCTaskDownloadInfo>?,
    ) {
        super.onDownloadSuccess(taskId, url, urls, results)
        findTaskBean(taskId)?.also { taskBean ->
            taskBean.extraResultData?.remove("DOWNLOAD_URL_INVALID")
            taskBean.downloadInfoList = results?.toMutableList()
            updateTaskBean(taskBean)
        }
        callbacks[taskId]?.onDownloadSuccess(taskId, url, urls, results)
    }

    override fun onFailed(
        taskId: String,
        errorCode: String,
        subCode: String?,
        errorMsg: String,
        domain: String,
        jsonObject: JsonObject?,
        response: MtAigcResponse?,
        extraData: Map<String, String>?,
    ) {
        if (AppFlags.isPrimaryFlag) {
            Debug.c(
                "AIGCTaskManager",
                "onFailed taskId = $taskId, errorCode = $errorCode, errorMsg = $errorMsg,extCode = $subCode, domain = $domain"
            )
        }
        // Failure data is merged into the bean and persisted before the listener is told.
        findTaskBean(taskId)?.also { taskBean ->
            taskBean.mergeExtraResultMap(extraData?.toMutableMap())
            updateTaskBean(taskBean)
            // Code "-1" keeps the effect task registered, so the next startTask for the id reuses
            // it. Any other code cancels it without force and drops it, so the next start builds a
            // new one.
            if (errorCode != "-1") {
                effectTasks.remove(taskBean.taskId)?.cancel(false)
            }
        }
        callbacks[taskId]
            ?.onFailed(taskId, errorCode, subCode, errorMsg, domain, jsonObject, response, extraData)
    }

    override suspend fun onFetchMediaInfoSuccess(
        taskId: String,
        params: List<AIGCEffectTask.MediaTaskItem>,
        mediaInfos: List<AIGCTaskMediaInfo>
    ) {
        super.onFetchMediaInfoSuccess(taskId, params, mediaInfos)
        findTaskBean(taskId)?.also { taskBean ->
            taskBean.mediaInfoList = mediaInfos
            updateTaskBean(taskBean)
        }
        callbacks[taskId]?.onFetchMediaInfoSuccess(taskId, params, mediaInfos)
    }

    override fun onFinish(taskId: String, success: Boolean) {
        super.onFinish(taskId, success)
        callbacks[taskId]?.onFinish(taskId, success)
    }


    /**
     * A targetResultType of 0 checks original-path downloads; any other value checks decoded
     * media. A miss in either branch falls through to onCacheMiss.
     */
    suspend fun checkCache(aigcTaskBean: AIGCTaskBean, callback: CacheResultCallback?) {
        if (aigcTaskBean.targetResultType != 0) {
            val mediaResult = checkCacheForDefaultType(aigcTaskBean)
            if (mediaResult != null) {
                callback?.onCacheSuccess(aigcTaskBean, aigcTaskBean.taskId, mediaResult)
                return
            }
        } else {
            val originalResult = checkCacheForOriginalPathType(aigcTaskBean)
            if (originalResult != null) {
                callback?.onCacheOriginalPathSuccess(
                    aigcTaskBean,
                    aigcTaskBean.taskId,
                    originalResult,
                )
                return
            }
        }
        callback?.onCacheMiss()
    }

    suspend fun checkCacheForDefaultType(
        taskBean: AIGCTaskBean,
    ): AIGCEffectTask.MediaResult? {
        // Any null path or unreadable download returns null from the whole function, since return
        // inside this inline forEach is non-local. An empty download list still yields a result
        // with no effect media.
        val downloadInfos = taskBean.downloadInfoList ?: return null
        val resultMediaInfos = mutableListOf<MediaInfo>()
        downloadInfos.forEach { downloadInfo ->
            val downloadPath = downloadInfo.downloadPath ?: return null
            val mediaInfo = getMediaInfo(downloadPath, taskBean.firstMediaType()) ?: return null
            resultMediaInfos.add(mediaInfo)
        }
        val mediaItems = mutableListOf<AIGCEffectTask.MediaTaskItem>()
        // Input media are probed too, but a null probe there is kept in the item instead of
        // failing the check.
        taskBean.mediaInfoList.forEach { mediaInfo ->
            val mediaItem = AIGCEffectTask.MediaTaskItem(
                mediaInfo,
                getMediaInfo(mediaInfo.path, mediaInfo.mediaType),
                null,
            )
            mediaItems.add(mediaItem)
        }
        return AIGCEffectTask.MediaResult(mediaItems, resultMediaInfos)
    }

    suspend fun checkCacheForOriginalPathType(
        taskBean: AIGCTaskBean,
    ): AIGCEffectTask.OriginalPathResult? {
        // Only file existence is checked here, with no media probe. Each url is kept alongside its
        // path.
        val downloadInfos = taskBean.downloadInfoList ?: return null
        val resultData = mutableListOf<AIGCDownloadTask.DownloadResult>()
        downloadInfos.forEach { downloadInfo ->
            val downloadPath = downloadInfo.downloadPath
            if (downloadPath == null || downloadPath.fileExists().not()) {
                return null
            }
            resultData.add(
                AIGCDownloadTask.DownloadResult(
                    url = downloadInfo.downloadUrl,
                    path = downloadPath,
                )
            )
        }
        val mediaItems = mutableListOf<AIGCEffectTask.MediaTaskItem>()
        taskBean.mediaInfoList.forEach { mediaInfo ->
            val mediaItem = AIGCEffectTask.MediaTaskItem(
                mediaInfo,
                getMediaInfo(mediaInfo.path, mediaInfo.mediaType),
                null,
            )
            mediaItems.add(mediaItem)
        }
        return AIGCEffectTask.OriginalPathResult(mediaItems, resultData)
    }

    fun createTaskBean(
        aigcKey: String,
        mediaInfoList: List<AIGCTaskMediaInfo>,
        saveTaskId: Long?,
        functionRequestParams: JSONObject?,
        customData: String,
        extraEffectTaskParam: Map<String, String>,
        functionName: String,
        targetKitKey: String? = null,
        targetResultType: Int? = null,
    ): AIGCTaskBean {
        // No extraFactor is passed, so the same media, profiles, params and key always yield the
        // same id, and startTask then reattaches to the running task.
        val taskId: String =
            buildTaskId(
                list = mediaInfoList,
                pathGetter = { it.path },
                typeGetter = { it.mediaType.toString() },
                profileJsonGetter = { it.profileJson.toString() },
                aigcKey = aigcKey,
                extraParamsKey = functionRequestParams?.toString()
            )
        val createTime = System.currentTimeMillis()
        // The bean is only built here; it enters a set or the repository only when startTask
        // stores it.
        val newTaskBean = AIGCTaskBean(
            taskId,
            aigcKey,
            mediaInfoList,
            null,
            null,
            null,
            saveTaskId,
            null,
            null,
            createTime,
            functionRequestParams,
            customData,
            extraEffectTaskParam,
            null,
            targetKitKey,
            functionName,
            targetResultType,
        )

        return newTaskBean
    }

    fun deleteTask(
        taskId: String,
        forceTerminate: Boolean,
        onUploadFinish: ((UploadFinishAnalytics) -> Unit)? = null,
        onDownloadFinish: ((DownloadFinishAnalytics) -> Unit)? = null,
    ) {
        // Unknown ids are ignored.
        val taskBean = findTaskBean(taskId) ?: return
        deleteTasks(mutableListOf(taskBean), forceTerminate, onUploadFinish, onDownloadFinish)
    }

    fun deleteTasks(
        tasks: List<AIGCTaskBean>,
        forceTerminate: Boolean,
        onUploadFinish: ((UploadFinishAnalytics) -> Unit)?,
        onDownloadFinish: ((DownloadFinishAnalytics) -> Unit)?,
    ) {
        // For each task: cancel it (forced or not), drop it from both sets, report statistics,
        // then clear its AIGCTaskStore entries, all on the calling thread.
        tasks.forEach { taskBean ->
            effectTasks.remove(taskBean.taskId)?.cancel(forceTerminate)
            startedTaskBeans.remove(taskBean)
            idleTaskBeans.remove(taskBean)
            AigcStatisticsReporter.reportTaskResult(
                taskBean = taskBean,
                uploadCallBack = onUploadFinish,
                downloadCallBack = onDownloadFinish
            )
            AIGCTaskStore.clearAll(taskBean.taskId)
        }

        // Repository removal and file release run afterwards in a single coroutine, for every task
        // in the list.
        AigcScopes.defaultScope.launch {
            tasks.forEach { taskBean ->
                deleteTaskBeanInternal(taskBean)
            }
        }
    }
}
