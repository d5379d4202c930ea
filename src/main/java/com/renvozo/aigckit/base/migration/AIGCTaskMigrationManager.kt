/*
 * Upgrades stored task JSON objects from the version 1 layout to version 2. doMigration picks the
 * steps that apply to the stored version, and applyMigrations runs them in list order on each
 * object in place. An object whose step returns false is dropped from the result.
 * clearMigrationFlag also stores version 2, so it must come after doMigration; if it were called
 * first, no step would be selected.
 */
package com.renvozo.aigckit.base.migration

import com.google.gson.reflect.TypeToken
import com.renvozo.aigckit.base.AIGCTaskStore
import com.renvozo.aigckit.base.bean.AIGCTaskDownloadInfo
import com.renvozo.aigckit.base.bean.AIGCTaskMediaInfo
import com.renvozo.aigckit.ext.getGson
import com.renvozo.aigckit.ext.getIntOrNull
import com.renvozo.aigckit.ext.getStringOrNull
import com.renvozo.aigckit.ext.toJsonString
import org.json.JSONArray
import org.json.JSONObject

/**
 * AIGCTask 数据模型数据迁移管理器
 */
object AIGCTaskMigrationManager {
    /**
     * Steps run in this order. Each one edits the given object and returns false when the task
     * cannot be carried forward.
     */
    private val migrations = listOf<MigrationStep>(
        // AIGCTask:   v1 --> v2
        object : MigrationStep(1, 2) {
            override fun migrate(obj: JSONObject): Boolean {
                // taskId
                val taskId = obj.getStringOrNull("taskId")
                if (taskId != null) {
                    val taskStore = AIGCTaskStore
                    val taskKeyState = taskStore.getTaskKeyState(taskId)
                    // A task store key state of 8 is reset to 0 with status 1. This happens before
                    // the checks below, so it also happens for tasks that are later dropped.
                    if (taskKeyState == 8) {
                        taskStore.putTaskKeyState(taskId, 0)
                        taskStore.putStatus(taskId, 1)
                    }
                }

                var originalPaths: List<String>? = obj.getStringOrNull("originalPaths")?.let {
                    try {
                        val type = object : TypeToken<List<String>>() {}.type
                        getGson().fromJson(it, type)
                    } catch (ignored: Exception) {
                        null
                    }
                }
                // 删除旧字段
                obj.remove("originalPaths")

                val mediaType: Int? = obj.getIntOrNull("mediaType")
                obj.remove("mediaType")

                obj.remove("transcodePaths")
                obj.remove("profileJson")

                val originalPath: String? = originalPaths?.firstOrNull()
                if (originalPath == null || mediaType == null) {
                    return false
                }
                val taskMediaInfo = AIGCTaskMediaInfo().apply {
                    this.path = originalPath
                    this.mediaType = mediaType
                    this.uploadKey = null
                    this.profileJson = JSONObject()
                }
                // Stored as a JSON array, as the task bean's list is.
                obj.put("mediaInfoList", JSONArray(listOf(taskMediaInfo).toJsonString()))

                // 迁移 downloadUrl
                obj.getStringOrNull("downloadUrl")?.let {
                    obj.remove("downloadUrl")
                    val taskDownloadInfo = AIGCTaskDownloadInfo().apply {
                        this.downloadUrl = it
                        // effectFilePath is read here before it is removed just after. Without a
                        // downloadUrl, it is left in place.
                        this.downloadPath = obj.getStringOrNull("effectFilePath")
                    }
                    obj.put("downloadInfoList", JSONArray(listOf(taskDownloadInfo).toJsonString()))

                    // 删除不需要的字段
                    obj.remove("effectFilePath")
                }

                return true
            }
        },
    )

    suspend fun doMigration(originList: List<JSONObject>): List<JSONObject> {
        val oldVersion = MigrationPrefs.getTaskBeanVersion()
        val mustDoMigrations = migrations.filter {
            // For example, a stored version of 1 keeps the 1 to 2 step, while a stored version of
            // 2 keeps none, so every object comes back unchanged.
            it.fromVersion >= oldVersion
                    && it.toVersion <= 2
        }
        val finalList = mutableListOf<JSONObject>()
        originList.forEach { origin ->
            val jsonObject = applyMigrations(mustDoMigrations, origin) ?: return@forEach
            finalList.add(jsonObject)
        }
        return finalList
    }

    suspend fun applyMigrations(
        mustDoMigrations: List<MigrationStep>, originJsonObject: JSONObject
    ): JSONObject? {
        // The first false stops the loop, so later steps never see that object.
        mustDoMigrations.forEach {
            val result = it.migrate(originJsonObject)
            if (!result) {
                return null
            }
        }
        return originJsonObject
    }

    fun isMigrationNeeded(): Boolean {
        return MigrationPrefs.isNeedMigration()
    }

    fun clearMigrationFlag() {
        MigrationPrefs.clearNeedMigration()
    }
}
