/*
 * Checks that a list of AI models is downloaded and downloads the missing ones, reporting combined
 * progress and a final result through the constructor callbacks. loadModels drops models that are
 * already ready, then calls downloadModel for each remaining key on the download scope.
 * downloadModel hands each entity to AiModelManager with a listener that writes into progressMap,
 * and reportProgress averages that map over modelCount. modelCount and progressMap are shared by
 * every download started from one instance and are never reset between calls.
 */
package com.talralor.genme.aimodel

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.coroutine.CoroutineScopes
import com.talralor.genme.utils.network.NetworkStateHolder
import kotlinx.coroutines.launch

class AIModelCheckUtil(
    private val progressCallback: (Int) -> Unit = {},
    val resultCallback: (Boolean) -> Unit = {},
    val noNetCallback: () -> Unit = {},
) {
    // Number of models in the current batch; reportProgress divides by it, so loadModels sets it
    // before starting any download.
    internal var modelCount = 0
    // Percentage per entity key: 1 when a download is queued, 100 when it succeeds. Both the
    // all-done check and the average read it.
    private val progressMap = mutableMapOf<String, Int>()

    fun loadModels(modeList: List<String>) {
        // 先过滤掉已经下载完毕的模型
        val noDowloadedList = modeList.filter { !AiModelDownloadUtil.isModelReady(it) }
        // When every model is already ready, success is reported at once on the caller's thread,
        // with no network check and no progress callback.
        if (noDowloadedList.isEmpty()) {
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.c("AIModelCheckUtil", "allDone")
            }
            resultCallback(true)
            return
        }

        CoroutineScopes.downloadScope.launch {
            // When offline, only noNetCallback runs; neither resultCallback nor progressCallback
            // is called.
            if (!NetworkStateHolder.isConnected) {
                noNetCallback()
                return@launch
            }
            modelCount = noDowloadedList.count()
            noDowloadedList.forEach { modelKey ->
                downloadModel(modelKey)
                if (AppConfigHelper.isNetworkModeOne) {
                    Debug.c("AIModelCheckUtil", "modelKey $modelKey  download")
                }
            }
        }
    }

    fun allModelsReady(modeList: List<String>) : Boolean {
        // Only checks, never downloads; an empty list gives true.
        return modeList.all { AiModelDownloadUtil.isModelReady(it) }
    }

    internal fun downloadModel(key: String): Boolean {
        val entity = AiModelDownloadUtil.getOrCreateEntity(key)
        // A null entity fails the whole batch through resultCallback(false). A true return only
        // means the download was handed off, not that it finished.
        if (entity != null) {
            // Starting at 1 rather than 0 keeps this entry below 100, so the all-done check waits
            // for it.
            progressMap[entity.key] = 1
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.c("AIModelCheckUtil", "entity.key=${entity.key} mapsize=${progressMap.size}")
            }
            AiModelManager.download(entity, object : ModelDownloadListener {
                override fun onProgress(progress: Int) {
                    progressMap[entity.key] = progress
                    val modelKey = key
                    if (AppConfigHelper.isNetworkModeOne) {
                        Debug.c("AIModelCheckUtil", "percent=$progress $modelKey")
                    }
                    reportProgress()
                }

                override fun onResult(success: Boolean) {
                    val modelKey = key
                    if (AppConfigHelper.isNetworkModeOne) {
                        Debug.c("AIModelCheckUtil", "onResult=${success} $modelKey")
                    }
                    if (success) {
                        progressMap[entity.key] = 100
                        reportProgress()
                        // resultCallback(true) fires only once every recorded entry has reached
                        // 100.
                        if (progressMap.values.all { percentage -> percentage >= 100 }) {
                            // 全部下载成功
                            resultCallback(true)
                            if (AppConfigHelper.isNetworkModeOne) {
                                Debug.c("AIModelCheckUtil", "all down ${progressMap.size}")
                            }
                        }
                    } else {
                        // A single failed model reports false for the whole batch.
                        resultCallback(false)
                        if (AppConfigHelper.isNetworkModeOne) {
                            Debug.c("AIModelCheckUtil", "onResult error")
                        }
                    }
                }
            })

            return true
        } else {
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.c("AIModelCheckUtil", "entity == null $key")
            }
            resultCallback(false)
            return false
        }

    }

    private fun reportProgress() {
        // Sum of all percentages divided by modelCount, truncated: three models at 100, 50 and 1
        // give 151 / 3 = 50.
        val pro = (progressMap.values.sum() * 1.0f).toInt() / modelCount
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.c("AIModelCheckUtil", "pro=${pro}")
        }
        progressCallback(pro)
    }

}
