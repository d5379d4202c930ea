/*
 * Loads a task by ID, lets onUpdate change it, then saves it through the task repository.
 */
package com.renvozo.aigckit.base

import com.renvozo.aigckit.base.bean.AIGCTaskBean

/**
 * 按任务 ID 查找任务信息对象，更新后保存；找不到时不做处理
 */
internal suspend fun updateTaskBeanById(taskId: String, onUpdate: suspend (AIGCTaskBean) -> Unit) {
    AIGCTaskManager.findTaskBean(taskId)?.also {
        onUpdate(it)
        // If onUpdate throws, this save is skipped.
        AIGCTaskManager.taskRepository.saveTask(it)
    }
}
