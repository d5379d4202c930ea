/*
 * Runs request tasks on one lazily created executor that all managers share. execute records the
 * task and submits runTask, which reuses a cached response when the request is enabled and one
 * exists. Otherwise runTask executes the task, caches the result and then calls back. The volatile
 * released flag is checked before queuing and again before each cache write and callback.
 */
package com.renvozo.library.mtaigc.aigc

import android.text.TextUtils
import app.aigc3.AigcLog
import app.aigc3.ExecutorHolder
import com.renvozo.library.mtaigc.AigcCallback
import com.renvozo.library.mtaigc.MtAigcResponse
import java.util.ArrayList
import java.util.concurrent.ExecutorService

class AigcTaskManager {
    companion object {
        /**
         * Created on the first getCommonThreadPool call, then shared by every manager because it
         * lives in the companion.
         */
        private val commonThreadPool: Lazy<ExecutorService> =
            lazy { ExecutorHolder.newExecutor() }

        fun getCommonThreadPool(): ExecutorService {
            return commonThreadPool.value
        }

        /**
         * Runs on a pool thread. It either answers from the cache or executes the task, then drops
         * the task from tasks.
         */
        private fun runTask(
            manager: AigcTaskManager,
            aigcTask: AigcRequestTask,
            callback: AigcCallback
        ) {
            if (manager.released) {
                return
            }
            val request = aigcTask.getRequest()
            val enabled = request.isEnabled()
            // enabled gates both the cache lookups here and the cache write after execution.
            if (enabled) {
                var cacheResponse = manager.responseCache.getResponse(request.cacheKey)
                if (cacheResponse != null && AigcLog.isDebugEnabled()) {
                    AigcLog.debugTagged("AigcTaskManager", "reuse cache by cacheKey")
                }
                // The task-id lookup runs only when the cacheKey lookup misses and bizId is set.
                if (cacheResponse == null && request.bizId != null) {
                    cacheResponse = manager.responseCache.getResponseByTaskId(request.bizId!!)
                    if (cacheResponse != null && AigcLog.isDebugEnabled()) {
                        AigcLog.debugTagged("AigcTaskManager", "reuse cache by taskId ${request.bizId}")
                    }
                }
                if (cacheResponse != null) {
                    // A hit skips execute entirely and answers with a newly constructed
                    // AigcApmInfo.
                    manager.removeTask(aigcTask)
                    if (!manager.released) {
                        callback.onComplete(
                            MtAigcResponse(cacheResponse, AigcApmInfo())
                        )
                    }
                    return
                }
            }
            // isEmpty treats a null bizId and an empty one alike, so both take whatever
            // removeTimeoutTaskId returns for this cacheKey.
            if (TextUtils.isEmpty(request.bizId)) {
                // 取出缓存的超时任务id
                request.bizId = manager.responseCache.removeTimeoutTaskId(request.cacheKey)
                AigcLog.debugTagged("AigcTaskManager", "restore timeout taskId ${request.bizId}")
            }
            val aigcResponse = aigcTask.execute()
            manager.removeTask(aigcTask)
            // Re-checking released stops a released manager from caching or delivering a result
            // that arrived after release.
            if (enabled && !manager.released) {
                manager.responseCache.cacheResponse(request.cacheKey, aigcResponse)
            }
            if (!manager.released) {
                callback.onComplete(aigcResponse)
            }
        }
    }

    @Volatile
    private var released: Boolean = false

    /**
     * Pending tasks; every access synchronizes on the list itself.
     */
    private val tasks: MutableList<AigcRequestTask> = ArrayList()

    private val responseCache: AigcResponseCache

    init {
        responseCache = AigcResponseCache()
    }

    private fun addTask(task: AigcRequestTask) {
        synchronized(tasks) {
            tasks.add(task)
        }
    }

    private fun removeTask(task: AigcRequestTask) {
        synchronized(tasks) {
            tasks.remove(task)
        }
    }

    /**
     * Returns at once. The callback fires later on a pool thread, or never if the manager was
     * released first.
     */
    internal fun execute(aigcTask: AigcRequestTask, callback: AigcCallback) {
        if (released) {
            if (AigcLog.isDebugEnabled()) {
                AigcLog.debugTagged("AigcTaskManager", "session has released")
            }
            return
        }

        addTask(aigcTask)
        getCommonThreadPool().submit(
            Runnable {
                runTask(this, aigcTask, callback)
            }
        )
    }
}
