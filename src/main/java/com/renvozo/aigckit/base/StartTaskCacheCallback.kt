/*
 * Turns the result of a cache check into TaskCallback events for one task. On a hit, whether a
 * media result or an original-path result, it sets the task's stored status to 0, then reports
 * state and success. On a miss, it hands the captured request parameters back to
 * onFileNotExistBlock on the main thread.
 */
package com.renvozo.aigckit.base

import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.aigckit.base.task.AIGCEffectTask
import callback.TaskCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StartTaskCacheCallback(
    private val taskBean: AIGCTaskBean,
    private val insertToTaskQueue: Boolean,
    private val autoDownload: Boolean,
    private val callback: TaskCallback,
    private val onFileNotExistBlock: ((AIGCTaskBean, Boolean, Boolean, TaskCallback) -> Unit)?
) : AIGCTaskManager.CacheResultCallback {

    override suspend fun onCacheSuccess(
        bean: AIGCTaskBean,
        cachePath: String,
        mediaResult: AIGCEffectTask.MediaResult
    ) {
        super.onCacheSuccess(
            bean,
            cachePath,
            mediaResult
        )
        // Status is written before the callbacks fire, so a callback reading AIGCTaskStore
        // already sees 0.
        AIGCTaskStore.putStatus(bean.taskId, 0)
        callback.onState(bean.taskId, 0)
        // The success paths use the bean passed in by the cache check, not the captured taskBean.
        callback.onSuccess(bean.taskId, mediaResult, null, null)
    }

    override suspend fun onCacheMiss() {
        super.onCacheMiss()
        // The block runs on Dispatchers.Main. If onFileNotExistBlock is null, a miss does nothing
        // beyond super.onCacheMiss.
        withContext(Dispatchers.Main) {
            onFileNotExistBlock?.invoke(
                taskBean,
                insertToTaskQueue,
                autoDownload,
                callback
            )
        }
    }

    override suspend fun onCacheOriginalPathSuccess(
        bean: AIGCTaskBean,
        cachePath: String,
        originalResult: AIGCEffectTask.OriginalPathResult
    ) {
        super.onCacheOriginalPathSuccess(
            bean,
            cachePath,
            originalResult
        )
        AIGCTaskStore.putStatus(bean.taskId, 0)
        callback.onState(bean.taskId, 0)
        // This variant reports through onSuccessForOriginalPath instead of onSuccess.
        callback.onSuccessForOriginalPath(bean.taskId, originalResult, null, null)
    }

}
