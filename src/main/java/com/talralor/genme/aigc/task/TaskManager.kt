/*
 * Tracks remove-effect tasks by a task key, together with their callbacks and a result cache keyed
 * by task id. startTask takes the key from the param's taskId, or from buildTaskKey when that is
 * null. It cancels any task already under that key, then creates a replacement through createTask,
 * which also registers the callback, and stores and starts it. resumeTask derives the same key to
 * find the stored task and restart its AIGC step, and cancelTask cancels the task and removes it
 * from the map. clearAll forgets tasks and callbacks without cancelling them and keeps cached
 * results.
 */
package com.talralor.genme.aigc.task

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.BaseAiEffectTask
import com.talralor.genme.aigc.RemoveEffectTask
import com.talralor.genme.aigc.StartTaskParam
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.RemoveEffectBean
import com.talralor.genme.utils.md5

/**
 *
 * Task Manager
 * Manages the running tasks, their callbacks and cached results
 */
object TaskManager {
    private val callbackMap: MutableMap<String, BaseAiEffectTask.TaskCallback> = LinkedHashMap()
    private val taskMap: MutableMap<String, RemoveEffectTask> = LinkedHashMap()
    private val resultCache: MutableMap<String, RemoveEffectBean> = LinkedHashMap()

    private fun createTask(
        taskId: String,
        startTaskParam: StartTaskParam,
        callback: BaseAiEffectTask.TaskCallback
    ): RemoveEffectTask {
        val newTask = RemoveEffectTask(
            taskId,
            callback,
            startTaskParam.pathList,
            startTaskParam.aigcKey,
            startTaskParam.functionType,
            startTaskParam.functionSubType,
            startTaskParam.mediaType,
            BaseAiEffectTask.TaskParam(aigcParams = startTaskParam.extraParams ?: "", profileJson = startTaskParam.profileJson),
            false,
            aigcExtraData = startTaskParam.aigcExtraData
        )
        // The callback is keyed by the task's own id, which is the id removeCallback later looks
        // up.
        callbackMap[newTask.id] = callback
        return newTask
    }

    fun addResultCache(taskId: String, removeEffectBean: RemoveEffectBean) {
        resultCache[taskId] = removeEffectBean
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.b("pathData-> taskId=$taskId addResultCache = ${removeEffectBean.path}")
        }
    }

    fun cancelTask(taskId: String) {

        if (AppConfigHelper.isNetworkModeOne) Debug.c("TaskManager", "cancelTask taskId = $taskId")
        // An unknown key leaves both the cancel and the remove as no-ops.
        val task = taskMap[taskId]
        task?.cancel()
        taskMap.remove(taskId)
    }

    fun buildTaskKey(startTaskParam: StartTaskParam): String {
        return buildTaskKey(
            pathList = startTaskParam.pathList,
            aigcKey = startTaskParam.aigcKey,
            extraParams = startTaskParam.extraParams,
            profileJson = startTaskParam.profileJson?.toString()
        )
    }

    fun buildTaskKey(pathList: List<String>, aigcKey: String, extraParams: String?, profileJson: String?): String {
        // Paths are joined with ", ", null extras and profile become empty, the whole string is
        // hashed, and aigcKey is appended unhashed. For example, the same paths and params under
        // two different aigcKeys give the same hash prefix but distinct keys.
        return (pathList.joinToString() + (extraParams ?: "") + (profileJson ?: "")).md5() + aigcKey
    }

    fun getCachedResult(taskId: String): RemoveEffectBean? {
        val cacheBean = resultCache[taskId]
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.b("pathData-> taskId=$taskId cacheBean=${cacheBean?.path}")
        }
        return cacheBean
    }

    fun clearAll() {
        taskMap.clear()
        callbackMap.clear()
    }

    fun removeCallback(taskId: String, callback: BaseAiEffectTask.TaskCallback) {
        if (AppConfigHelper.isNetworkModeOne) Debug.c("TaskManager", "removeCallback callback = $callback, taskId = $taskId")
        // The entry is removed only when the stored callback matches, so a stale owner cannot drop
        // a newer registration.
        if (callbackMap[taskId] == callback) callbackMap.remove(taskId)
        if (AppConfigHelper.isNetworkModeOne) Debug.b("TaskManager removeCallback aiCallback size = ${callbackMap.size}")
    }

    fun resumeTask(startTaskParam: StartTaskParam) {
        // The key must be derived exactly as in startTask, otherwise no task is found and nothing
        // happens.
        val taskKey = startTaskParam.taskId ?: buildTaskKey(startTaskParam)
        val task = taskMap[taskKey]
        task?.startAigcTask()
    }

    /**
     * Start Task。
     */
    fun startTask(startTaskParam: StartTaskParam, callback: BaseAiEffectTask.TaskCallback) {
        val taskKey = startTaskParam.taskId ?: buildTaskKey(startTaskParam)
        // The previous task under this key is cancelled before it is overwritten, so it cannot
        // keep running untracked after the replacement.
        taskMap[taskKey]?.cancel()
        val newTask = createTask(taskKey, startTaskParam, callback)
        // An existing task under the same key is cancelled above and replaced in the map.
        taskMap[taskKey] = newTask
        newTask.start()
    }

}
