/*
 * Wraps the request in a StartTaskCacheCallback and passes it to AIGCTaskManager.checkCache, which
 * chooses the hit or miss callback.
 */
package com.renvozo.aigckit.base

import com.renvozo.aigckit.base.bean.AIGCTaskBean
import callback.TaskCallback

/**
 * 检查任务缓存：命中缓存时直接回调结果，缓存文件不存在时切换到主线程继续处理
 */
internal suspend fun startTaskWork(
    taskBean: AIGCTaskBean,
    insertToTaskQueue: Boolean,
    autoDownload: Boolean,
    callback: TaskCallback,
    onFileNotExistBlock: ((AIGCTaskBean, Boolean, Boolean, TaskCallback) -> Unit)?
) {
    AIGCTaskManager.checkCache(taskBean, callback = StartTaskCacheCallback(
        taskBean, insertToTaskQueue, autoDownload, callback, onFileNotExistBlock
    ))
}
