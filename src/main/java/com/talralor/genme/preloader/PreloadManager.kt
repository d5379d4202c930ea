/*
 * Runs a task's load in the caller's coroutine context, then publishes the result on the main
 * thread.
 */
package com.talralor.genme.preloader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 执行预加载任务，并在主线程发布加载结果
 */

suspend fun addRealPreload(taskAction: PreloadTask<Any>) {
    val result = taskAction.load()
    withContext(Dispatchers.Main) {
        PreloadCache.publish(taskAction.key, result)
    }
}
