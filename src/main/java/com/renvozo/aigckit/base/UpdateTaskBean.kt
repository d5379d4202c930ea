/*
 * Persists the given task bean through the manager's task repository.
 */
package com.renvozo.aigckit.base

import com.renvozo.aigckit.base.bean.AIGCTaskBean

/**
 * 更新任务信息对象
 */
internal suspend fun updateTaskBean(taskBean: AIGCTaskBean) {
    AIGCTaskManager.taskRepository.saveTask(taskBean)
}
