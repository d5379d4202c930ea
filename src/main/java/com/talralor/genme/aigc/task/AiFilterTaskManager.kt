/*
 * Holds at most one AI filter task, which is shared and reused across starts, plus a result cache
 * keyed by task id. startTask builds the task only when none is held. On every call it then
 * replaces the task's picture and fallback paths and starts it again with the given bean and
 * params. cancelTask, suspendTask and release all act on that single task, whatever task id is
 * passed. release also empties the cache and callbacks and drops the task, so the next startTask
 * constructs a new one.
 */
package com.talralor.genme.aigc.task

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.AiFilterEffectTask
import com.talralor.genme.aigc.AigcSdkParamsApi
import com.talralor.genme.aigc.BaseAiEffectTask
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.RemoveEffectBean
import com.talralor.genme.room.entity.AiFilterBean

object AiFilterTaskManager {
    private var currentTask: AiFilterEffectTask? = null
    private val callbackMap: MutableMap<String, BaseAiEffectTask.TaskCallback> = LinkedHashMap()

    private val resultCache: MutableMap<String, RemoveEffectBean> = LinkedHashMap()

    fun addResultCache(taskId: String, removeEffectBean: RemoveEffectBean) {
        resultCache[taskId] = removeEffectBean
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.b("pathData-> taskId=$taskId addResultCache = ${removeEffectBean.path}")
        }

    }

    /**
     * The task id is only logged. The one current task is cancelled and stays held, so a later
     * startTask restarts it rather than building a new one.
     */
    fun cancelTask(taskId: String) {
        if (AppConfigHelper.isNetworkModeOne) Debug.c("TaskManager", "cancelTask taskId = $taskId")
        currentTask?.cancel()
    }

    fun clearResultCache() {
        resultCache.clear()
    }

    fun getCachedResult(taskId: String): RemoveEffectBean? {
        val cacheBean = resultCache[taskId]
        if (AppConfigHelper.isNetworkModeOne) Debug.b("pathData-> taskId=$taskId cacheBean=${cacheBean?.path}")
        return cacheBean
    }

    fun release() {
        resultCache.clear()
        callbackMap.clear()
        currentTask?.release()
        currentTask = null
    }

    fun removeCallback(taskId: String, callback: AiFilterEffectTask.AiFilterCallback) {
        if (AppConfigHelper.isNetworkModeOne) Debug.c(
            "AiFilterTaskManager",
            "removeCallback callback = $callback, taskId = $taskId"
        )
        // Removal only happens when the registered callback is the same one passed in, so a caller
        // holding an older callback cannot unregister a newer one under the same id.
        if (callbackMap[taskId] == callback) callbackMap.remove(taskId)
        if (AppConfigHelper.isNetworkModeOne) Debug.b("AiFilterTaskManager removeCallback aiCallback size = ${callbackMap.size}")
    }

    fun suspendTask() {
        currentTask?.unregisterAigcCallback()
    }

    fun startTask(
        aigcSdkParams: AigcSdkParamsApi.AigcSdkParams?,
        srcImagePaths: ArrayList<String>?,
        aiFilterBean: AiFilterBean,
        callback: AiFilterEffectTask.AiFilterCallback,
        fallbackPaths: ArrayList<String>?
    ) {
        // Missing params or paths end the call silently, and the callback is never notified.
        if (aigcSdkParams == null || srcImagePaths == null) return
        // The bean and callback reach the constructor only on the first start. Later calls pass
        // the bean to start(), but their callback is not applied to the existing task.
        if (currentTask == null) {
            currentTask = AiFilterEffectTask(aiFilterBean, callback, srcImagePaths)
        }
        currentTask?.apply {
            picturePaths = srcImagePaths
            this.fallbackPaths = fallbackPaths

            start(aiFilterBean, aigcSdkParams)
        }
    }
}
