package com.renvozo.aigckit.base

import analytics.task.DownloadErrorAnalytics
import analytics.task.DownloadFinishAnalytics
import analytics.task.DownloadProgressAnalytics
import analytics.task.DownloadStartAnalytics
import analytics.task.UploadErrorAnalytics
import analytics.task.UploadFinishAnalytics
import analytics.task.UploadStartAnalytics
import com.google.gson.JsonObject
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.aigckit.base.bean.MigrationTaskBean
import com.renvozo.aigckit.bean.MediaInfo
import com.renvozo.aigckit.util.DirUtils
import com.renvozo.library.mtaigc.MtAigcResponse

/**
 * AIGC SDK 离散化配置层
 * 提供 SDK 所需的配置项，由调用方（App 层）实现。
 */
interface AigcHostConfig {
    // 基础身份
    fun getAppId(): String
    fun getDeviceId(): String
    fun getUserId(): String = ""
    fun getChannel(): String
    fun getVersionName(): String
    fun getCountry(): String
    fun getLocale(): String
    fun getRegion(): String

    // 开关与参数
    val isLoggingEnabled: Boolean
        get() = false
    val isCacheEnabled: Boolean
        get() = true

    /**
     * Defaults to 2 when the host does not override it.
     */
    fun getRetryCount(): Int = 2

    /** What the AIGC client is set up with before each submit (MtAigc's session key and request fields). */
    val sessionConfig: String
        get() = getAppId()
    val baseUrl: String
        get() = ""
    val version: String
        get() = ""
    val token: String?
        get() = null
    val countryCode: String?
        get() = null
    val languageCode: String?
        get() = null
    val uid: String
        get() = getUserId()
    val isUrlCheckEnabled: Boolean
        get() = false
    /** The upload module (Puff's source name) that task files are uploaded under. */
    val uploadToken: String
        get() = ""

    /**
     * The task bean version of data stored before any was recorded: the SDK's own, 2, so a fresh
     * install's tasks are not migrated. A host whose stored tasks predate it returns 1.
     */
    val taskBeanVersion: Int
        get() = 2

    // 下游回调
    fun reportEvent(eventName: String, params: Map<String, String?>)
    /**
     * Default no-op hooks. AigcStatisticsReporter calls each one after sending the matching event
     * through reportEvent, and passes the same analytics object it built for that event.
     */
    fun onEffectDelete(analytics: UploadFinishAnalytics) {}
    fun onEffectFail(analytics: UploadErrorAnalytics) {}
    fun onEffectSuccess(analytics: UploadStartAnalytics) {}

    fun onDownloadDelete(analytics: DownloadFinishAnalytics) {}
    fun onDownloadFail(analytics: DownloadErrorAnalytics) {}
    fun onDownloadStart(analytics: DownloadStartAnalytics) {}
    fun onDownloadSuccess(analytics: DownloadProgressAnalytics) {}

    // 类型结构转译
    /**
     * 从图片或者视频获取尺寸和视频时长
     */
    suspend fun loadMediaInfo(path: String?): MediaInfo? = null

    /**
     * 任务过滤，默认返回 null
     */
    fun filterTask(taskBean: AIGCTaskBean): Boolean? = null

    /**
     * 启动时需要清理掉任务的，在此实现
     */
    suspend fun clearCache() {
    }

    /**
     * 拉取旧版本缓存数据
     */
    suspend fun loadMigrationTasks(): List<MigrationTaskBean>? {
        // Null means there is no old-version data to migrate.
        return null
    }

    /**
     * 自定义统计字段
     */
    fun buildExtraParams(jsonObject: JsonObject?, response: MtAigcResponse?, taskBean: AIGCTaskBean): Map<String, String>? {
        // Null adds no extra fields.
        return null
    }

    /**
     * The default path sits under DirUtils' cache path in "aigcDownloadCache". Hosts override this
     * getter to move it.
     */
    val downloadCacheDir: String
        get() = DirUtils.resolvePath("aigcDownloadCache")

}
