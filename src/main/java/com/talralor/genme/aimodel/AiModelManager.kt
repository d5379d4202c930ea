/*
 * Wraps the model kit for the app: it starts single-model downloads, checks whether models are
 * ready, and fans the kit's per-model progress out to registered listeners. The object is itself
 * the kit's progress listener, so the kit calls onProgress with raw values. download registers an
 * AiModelCallback and then starts an async fetch. onProgress stores each raw value in
 * downloadProgress and sends every matching callback its averaged percentage. When the fetch ends,
 * onModelFetched reports the result and removes the listener, so it gets no further progress.
 */
package com.talralor.genme.aimodel

import android.annotation.SuppressLint
import android.text.TextUtils
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.renvozo.mtaimodelsdk.MTAIModelKit
import com.renvozo.mtaimodelsdk.model.MTAIEffectResult
import com.talralor.genme.aimodel.bean.AiModelDownloadEntity
import com.talralor.genme.appconfig.AppConfigHelper
import java.io.File
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Singleton handed to the kit as its listener; per-model progress from the kit arrives in onProgress().
 */
object AiModelManager : MTAIModelKit.DownloadProgressListener {

    // 创建一个专用目录放模型
    val modelDir by lazy {
        // The directory is created the first time modelDir is read, and the path string is
        // returned even if mkdirs fails.
        val dir = BaseApplication.getApplication().filesDir.absolutePath + "/models"
        File(dir).apply { mkdirs() }
        dir
    }


    /**
     * A copy-on-write list, so unregisterListener can remove entries while forEach walks a
     * snapshot.
     */
    private val callbacks: CopyOnWriteArrayList<AiModelCallback> = CopyOnWriteArrayList()

    /**
     * Last raw progress per model name; calculateProgress falls back to 0 for names not yet seen.
     */
    private val downloadProgress = HashMap<String, Int>()

    @SuppressLint("StaticFieldLeak")
    private val modelKit = AiModelKitInitializer.initKit(this)

    /**
     * Its only effect beyond logging is that calling it forces the object, and so the kit, to
     * initialise.
     */
    fun init() {
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.m(TAG, "init")
        }
    }

    fun isModelReady(moduleName: String): Boolean {
        // Any exception from the kit counts as not ready and is logged instead of thrown.
        return try {
            modelKit.isReadyByEffectName(moduleName)
        } catch (e: Exception) {
            e.printStackTrace()
            Debug.h(TAG, "isReady moduleName：${moduleName} 不存在", e)
            false
        }
    }

    fun download(
        entity: AiModelDownloadEntity,
        listener: ModelDownloadListener
    ) {
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.m(TAG, "download(${entity.key}), listener = [$listener]")
        }
        val key = entity.key
        // For a ready model the result arrives synchronously; no callback is registered and
        // onProgress is never called.
        if (isModelReady(key)) {
            listener.onResult(true)
        } else {
            val moduleList = listOf(entity.key)
            // The callback is registered before the fetch starts so that progress events from the
            // kit can find it.
            callbacks.add(AiModelCallback(listener, moduleList))
            modelKit.asyncFetchModels(moduleList) { result ->
                onModelFetched(listener, result)
            }
        }
    }

    fun fetchAllStrategies() {
        modelKit.asyncFetchAllEffectStrategy {
            onFetchStrategy(it)
        }
    }

    override fun onProgress(name: String, rawProgress: Int) {
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.c(TAG, "onProgress name = [$name], progress = [$rawProgress]")
        }

        // Stored before the averages are computed so that they include this value.
        downloadProgress[name] = rawProgress

        val item = AiModelDownloadUtil.findByKey(name)
        if (item != null) {
            // Progress for this single item, e.g. 100 if the model is ready, otherwise its raw
            // value.
            val progress = calculateProgress(listOf(item.key))
            item.downloadProgress = progress
            if (item.isModelExists) {
                item.downloadState = 1
            } else {
                item.downloadState = 2
            }
        }

        callbacks.forEach {
            // find listener which callback contains this module
            val modelList = it.moduleList
            if (containsModel(it, name)) {
                val finalProgress = calculateProgress(modelList)
                it.listener.onProgress(finalProgress)
                if (AppConfigHelper.isNetworkModeOne) {
                    Debug.m(TAG, "onProgress $it, finalProgress = [$finalProgress]")
                }
            }
        }
    }

    // 注销监听器
    fun unregisterListener(listener: ModelDownloadListener) {
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.m(TAG, "unregister listener = [$listener]")
        }
        // Removes every callback whose listener is equal to the given one.
        callbacks.forEach {
            if (it.listener == listener) {
                callbacks.remove(it)
            }
        }
    }






    private fun onModelFetched(
        listener: ModelDownloadListener,
        result: Map<String, MTAIEffectResult>,
    ) {
        var isSuccess = true
        result.forEach { entry ->
            val isEmbed = TextUtils.isEmpty(entry.value.msg)
            if (!isEmbed) {
                isSuccess = false
                Debug.g(TAG, "download ${entry.key} - $isEmbed [${entry.value.msg}]")
            } else if (AppConfigHelper.isNetworkModeOne) {
                Debug.m(TAG, "download ${entry.key} - $isEmbed")
            }
        }
        // Success only if no entry carried a msg; an empty result map also counts as success.
        listener.onResult(isSuccess)
        unregisterListener(listener) // 结束后注销
    }

    private fun onFetchStrategy(msg: String?) {
        // 获取用于客户端的特效列表
        if (!TextUtils.isEmpty(msg)) {
            Debug.g(TAG, "fetchStrategy $msg")
        } else {
            val effectList = modelKit.getmCacheManager().getEffectResultList()
            if (effectList != null && effectList.isNotEmpty()) {
                if (AppConfigHelper.isNetworkModeOne) {
                    for (item in effectList) {
                        Debug.m(TAG, "fetchStrategy: ${item.name}")
                    }
                }
            } else {
                Debug.g(TAG, "fetchStrategy effectList is null!")
            }
        }
    }

    private const val TAG = "AiModelManager"

    private fun calculateProgress(modelList: List<String>): Int {
        // Ready models count as 100 and the rest use their raw progress, with integer division:
        // ["a","b"] with a ready and b at 40 gives (100 + 40) / 2 = 70.
        return modelList.sumOf { if (isModelReady(it)) 100 else (downloadProgress[it] ?: 0) } / modelList.size
    }

    private fun containsModel(
        callBack: AiModelCallback,
        name: String
    ): Boolean {
        // Plain linear scan with exact string equality.
        callBack.moduleList.forEach {
            if (it == name) {
                return true
            }
        }
        return false
    }
}
