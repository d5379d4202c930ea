/*
 * Suspend persistence contract for AIGC task beans: load all, save, update and remove.
 */
package com.renvozo.aigckit.base.delegate

import com.renvozo.aigckit.base.bean.AIGCTaskBean

internal interface AIGCTaskStore {

    suspend fun loadAll(): List<AIGCTaskBean>

    suspend fun removeTask(bean: AIGCTaskBean)

    suspend fun saveTask(bean: AIGCTaskBean)

    suspend fun updateTask(bean: AIGCTaskBean)
}
