/*
 * Persists AIGC task beans in MMKV, one JSON string per taskId key. loadAll first imports any
 * tasks AigcSdk.support reports for migration. Each bean is written, its per-task values go into
 * AIGCTaskStateStore, its file paths are marked used, and then the SDK cache is cleared. When
 * AIGCTaskMigrationManager asks for migration, the raw JSON is transformed and rewritten, and the
 * flag is cleared. Otherwise each stored value is parsed, and unreadable ones are skipped.
 */
package com.renvozo.aigckit.base.delegate

import app.aigc.AigcSdk
import com.google.gson.reflect.TypeToken
import com.renvozo.aigckit.base.AIGCTaskStore as AIGCTaskStateStore
import com.renvozo.aigckit.base.FileWhiteListSpManager
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.aigckit.base.bean.MigrationTaskBean
import com.renvozo.aigckit.base.migration.AIGCTaskMigrationManager
import com.renvozo.aigckit.ext.gson
import com.renvozo.aigckit.ext.parseJsonOrNull
import com.renvozo.aigckit.ext.toJsonString
import com.renvozo.aigckit.util.AppFlags
import com.renvozo.aigckit.util.SPUtil
import com.renvozo.library.util.Debug.Debug
import com.tencent.mmkv.MMKV
import org.json.JSONObject

/**
 * 持久化存储任务。
 */
internal class AIGCTaskPersistentSpDelegate : AIGCTaskStore {

    companion object {

        private const val TAG = "AIGCTaskPersistentSpDelegate"
    }

    /**
     * Cached store that stays null if SPUtil does not return an MMKV, so every method then does
     * nothing or returns an empty result.
     */
    private var mmkv: MMKV? = null

    private fun getMmkv(): MMKV? {
        // The lookup repeats on each call until the cast to MMKV succeeds.
        return mmkv ?: (SPUtil.getSharedPreferences("AIGCTaskBean") as? MMKV).also { mmkv = it }
    }

    override suspend fun loadAll(): List<AIGCTaskBean> {
        // Without a store, the migration import below is skipped too.
        val mmkv = getMmkv() ?: return mutableListOf()
        // 如果此时存在待迁移的数据，读取并插入数据。
        AigcSdk.support.loadMigrationTasks()?.let {
            insertMigrationData(it)
            AigcSdk.support.clearCache()
        }
        return if (AIGCTaskMigrationManager.isMigrationNeeded()) {
            val rawData = loadAllRawData()
            val migratedData = AIGCTaskMigrationManager.doMigration(rawData)
            // Entries whose migrated JSON fails to parse are dropped from the result and keep
            // their old stored value; the flag is cleared after the whole list either way.
            migratedData.mapNotNull { jsonObject ->
                jsonObject.toString()?.let { tempJson ->
                    val bean: AIGCTaskBean? = try {
                        gson.fromJson<AIGCTaskBean>(tempJson, object : TypeToken<AIGCTaskBean>() {}.type)
                    } catch (e: Exception) {
                        null
                    }
                    // Writes the migrated JSON back under the task's key, so later loads read the
                    // new form.
                    bean?.also { mmkv.putString(it.taskId, tempJson) }
                }
            }.also { AIGCTaskMigrationManager.clearMigrationFlag() }
        } else {
            val list = mutableListOf<AIGCTaskBean>()
            // A null key list yields an empty result.
            mmkv.allKeys()?.forEach { key ->
                if (AppFlags.isPrimaryFlag) {
                    Debug.c(TAG, "loadAll -> key:$key")
                }
                val bean: AIGCTaskBean? = mmkv.getString(key, null)?.let { json ->
                    try {
                        gson.fromJson<AIGCTaskBean>(json, object : TypeToken<AIGCTaskBean>() {}.type)
                    } catch (e: Exception) {
                        null
                    }
                }
                bean?.let {
                    list.add(it)
                }
            }
            list
        }
    }

    override suspend fun removeTask(bean: AIGCTaskBean) {
        // With no store this silently does nothing.
        getMmkv()?.remove(bean.taskId)?.apply()
    }

    override suspend fun saveTask(bean: AIGCTaskBean) {
        // saveTask and updateTask write the same way: the whole bean overwrites any JSON under its
        // taskId.
        getMmkv()?.putString(bean.taskId, bean.toJsonString())?.apply()
    }

    override suspend fun updateTask(bean: AIGCTaskBean) {
        getMmkv()?.putString(bean.taskId, bean.toJsonString())?.apply()
    }

    /**
     * Gives doMigration its input: one JSONObject per key, skipping null or unparsable values.
     */
    suspend fun loadAllRawData(): List<JSONObject> {
        val mmkv = getMmkv() ?: return mutableListOf()
        val list = mutableListOf<JSONObject>()
        mmkv.allKeys()?.forEach { key ->
            if (AppFlags.isPrimaryFlag) {
                Debug.c(TAG, "loadAllRawData -> key:$key")
            }
            mmkv.getString(key, null).parseJsonOrNull()?.let { list.add(it) }
        }
        return list
    }

    /**
     * 迁移进行的时候，将旧版本的 task 数据写入 mmkv 中，在本次版本就不需要迁移了。
     */
    suspend fun insertMigrationData(info: List<MigrationTaskBean>) {
        // For each task, the bean JSON is written first, then its state values, with a null
        // sdkParams or sdkProfile stored as an empty string; then every media and download path is
        // marked used under the taskId.
        info.forEach { bean ->
            updateTask(bean.taskBean)
            with(AIGCTaskStateStore) {
                val taskId = bean.taskBean.taskId
                putTaskId(taskId, bean.aigcTaskId)
                putTraceId(taskId, bean.aigcTraceId)
                putTaskKeyState(taskId, bean.state)
                putStatus(taskId, bean.status)
                putAlgorithmId(taskId, bean.algorithm)
                putTaskKeyProgress(taskId, bean.progress)
                putSdkParams(taskId, bean.sdkParams.orEmpty())
                putSdkProfile(taskId, bean.sdkProfile.orEmpty())
            }
            bean.taskBean.mediaInfoList.forEach { info ->
                FileWhiteListSpManager.markFileUsed(bean.taskBean.taskId, "BeautyAiKit", info.path)
            }
            // The download list is nullable, unlike the media list, so a task without downloads
            // marks only its media paths.
            bean.taskBean.downloadInfoList?.forEach { info ->
                FileWhiteListSpManager.markFileUsed(bean.taskBean.taskId, "BeautyAiKit", info.downloadPath)
            }
        }
    }
}
