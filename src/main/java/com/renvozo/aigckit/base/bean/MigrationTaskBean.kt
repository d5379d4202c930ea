package com.renvozo.aigckit.base.bean

/**
 * 待迁移数据的数据结构体。
 */
data class MigrationTaskBean(
    val taskBean: AIGCTaskBean,
    val state: Int,
    val status: Int,
    val progress: Int,
    val aigcTaskId: String?,
    val aigcTraceId: String?,
    val algorithm: String?,
    val sdkParams: String?,
    val sdkProfile: String?,
    val uploadRetryTimes: Int?,
    val aigcPollRetryTimes: Int?,
    val downloadRetryTimes: Int?,
    val taskAnalytics: String?
)
