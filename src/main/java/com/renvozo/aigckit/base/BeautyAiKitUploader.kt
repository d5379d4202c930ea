/*
 * Uploads local files through a Puff client that is built on first use, and stores each returned
 * file URL in shared preferences under the caller's upload key so getResourceResult can check it
 * and reuse it later. Requests with the same key share one Puff call: upload adds the new listener
 * to the running entry in uploadCalls instead of starting another. An entry leaves the map when
 * its call completes, or when removeListener drops its last listener and cancels the call. upload,
 * removeListener and the completion block all lock on the object itself, so their map changes do
 * not interleave.
 */
package com.renvozo.aigckit.base

import app.aigc.AigcSdk
import app.upload.UploadStatistics
import com.renvozo.aigckit.bean.CheckUrlValidResult
import com.renvozo.aigckit.ext.AigcLogger
import com.renvozo.aigckit.ext.AigcScopes
import com.renvozo.aigckit.ext.checkUrlValid
import com.renvozo.aigckit.util.AppFlags
import com.renvozo.aigckit.util.SPUtil
import com.renvozo.library.application.BaseApplication
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.PuffFileType
import com.renvozo.puff.PuffResourceFile
import com.renvozo.puff.meitu.MPuffBean
import com.renvozo.puff.meitu.MPuffClient
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

internal object BeautyAiKitUploader {
    /**
     * Needs BaseApplication to be available at first use. Overseas mode is always on, and test
     * mode follows AppFlags.isSecondaryFlagOn.
     */
    private val puff: MPuffClient by lazy {
        MPuffClient.create(
            PuffConfig.Builder(BaseApplication.getApplication())
                .setOverseas(true)
                .test(AppFlags.isSecondaryFlagOn)
                .build()
        )
    }

    /**
     * Holds one entry per running upload, keyed by upload key. Because it is a ConcurrentHashMap,
     * the progress and start callbacks can read it without taking the object lock.
     */
    private val uploadCalls: MutableMap<String, UploadCall> = ConcurrentHashMap()
    /**
     * Links the running call to every listener waiting on it. upload creates listeners as a
     * CopyOnWriteArraySet, so callbacks can iterate over it while other threads add or remove
     * listeners.
     */
    data class UploadCall(
        val call: Puff.Call,
        val listeners: MutableSet<UploadListener>
    )

    /**
     * 移除請求上傳檔案監聽
     */
    @Synchronized
    fun removeListener(uploadKey: String, listener: UploadListener?) {
        // A key that is unknown, or whose upload has already finished, is ignored.
        val uploadCall = uploadCalls[uploadKey] ?: return
        uploadCall.listeners.remove(listener)
        // The call is cancelled only when no listener is left, so other callers sharing the upload
        // keep getting callbacks.
        if (uploadCall.listeners.isEmpty()) {
            uploadCall.call.cancel()
            uploadCalls.remove(uploadKey)
        }
    }

    // 確認檔案是否需要重新上傳
    suspend fun getResourceResult(key: String?, statisticsMap: Map<String, String>?): CheckUrlValidResult? {
        // Returns null, with no check and no report, when there is no key or nothing is cached for
        // it.
        if (key == null) return null

        val cacheUrl = getCachedUrl(key)
        if (cacheUrl.isEmpty()) {
            return null
        }

        val retryTimes = 4
        // Passes retryTimes to checkUrlValid. The lambda reports each failed attempt with its
        // index, merged with the caller's statistics.
        val txResult = cacheUrl.checkUrlValid(retryTimes, 300L) { throwable, index ->
            // 檢查失敗
            AigcLogger.log("BeautyAiKitUploader", "getUploadResourceResult.CheckFailed -> times:${index}, throwable:${throwable} ")
            val failedMap: MutableMap<String, String> = mutableMapOf(
                "throwable" to "$throwable",
                "times" to "$index"
            )
            statisticsMap?.let {
                failedMap.putAll(it)
            }
            AigcStatisticsReporter.reportMapEvent("tech_get_upload_url_check_failed", failedMap)
        }

        // 上報獲取上傳地址結果
        val reportMap = mutableMapOf<String, String>()
        reportMap["retryTimes"] = "${txResult.retryTimes}"
        // Only results 1, 3 and 4 add a result entry; any other value is reported with retryTimes
        // alone. Only result 3 deletes the cached URL, so the next call for this key finds nothing
        // and returns null.
        when (txResult.result) {
            1 -> {
                reportMap["result"] = "get upload url success"
            }
            4 -> {
                reportMap["result"] = "upload url unknown"
            }
            3 -> {
                reportMap["result"] = "upload url invalid"
                removeCachedUrl(key)
            }
        }

        // Caller statistics are merged last, so a caller key named result or retryTimes overwrites
        // the value set above.
        statisticsMap?.let {
            reportMap.putAll(it)
        }
        AigcStatisticsReporter.reportMapEvent("tech_get_upload_url", reportMap)

        return txResult
    }

    fun getCachedUrl(key: String): String {
        // A missing key reads as the empty default, which getResourceResult treats as nothing
        // cached.
        return SPUtil.getValue("SP_TABLE_AIGC_UPLOAD_RESOURCE", key, "") as String
    }
    fun removeCachedUrl(key: String) {
        SPUtil.removeKey(false, "SP_TABLE_AIGC_UPLOAD_RESOURCE", key)
    }
    fun cacheUrl(key: String, url: String) {
        SPUtil.putValue("SP_TABLE_AIGC_UPLOAD_RESOURCE", key, url)
    }

    /**
     * 上傳資源檔案
     */
    @Synchronized
    fun upload(path: String, uploadKey: String, module: String, type: PuffFileType, callback: UploadListener) {
        // If an upload with this key is already running, the new request only registers its
        // callback; its path, module and type are ignored.
        val uploadCall = uploadCalls[uploadKey]
        if (uploadCall != null) {
            // 複用進行中的上傳請求
            uploadCall.listeners.add(callback)
            return
        }

        // uid and token are read from AigcSdk.support each time a new call is created.
        val uid = AigcSdk.support.uid
        val token = AigcSdk.support.token
        val puffBean = puff.createPuffBean(module, PuffResourceFile(path), type, uid, token)
        val call = puff.newCall(puffBean)
        AigcLogger.log("BeautyAiKitUploader", "upload -> path:$path, type:${type.tag}_${type.suffix}")
        // The entry is registered before enqueue so that callbacks fired by the call can find it.
        uploadCalls[uploadKey] = UploadCall(call, CopyOnWriteArraySet<UploadListener>().apply { add(callback) })
        call.enqueue(object : Puff.Callback {
            override fun onComplete(response: Puff.Result?, statistics: UploadStatistics?) {
                AigcLogger.log("BeautyAiKitUploader", "upload.onComplete -> response:${response}")
                AigcScopes.ioScope.launch {
                    val uploadCall = synchronized(this@BeautyAiKitUploader) {
                        // The entry is removed only if it still holds this call. If removeListener
                        // already cancelled and dropped it, or a newer call has taken the key,
                        // uploadCall is null and no listener is notified.
                        uploadCalls[uploadKey]?.takeIf { it.call === call }?.also { uploadCalls.remove(uploadKey) }
                    }
                    val fileUrl = response?.data?.optString("data")
                    // Success needs a non-null response marked successful and a non-empty data
                    // string. Anything else goes to onFailed with the response error, or with null
                    // when there is no response.
                    if (null != response && response.isSuccess && !fileUrl.isNullOrEmpty()) {
                        // 上傳成功
                        cacheUrl(uploadKey, fileUrl)
                        uploadCall?.listeners?.forEach {
                            it.onSuccess(puffBean, fileUrl, path)
                        }
                    } else {
                        // 上傳失敗
                        uploadCall?.listeners?.forEach {
                            it.onFailed(puffBean, response?.error)
                        }
                    }
                }
            }

            override fun onRetry(retryCount: Int) {
            }

            override fun onProgress(puffKey: String?, uploadSize: Long, progress: Double) {
                AigcLogger.log("BeautyAiKitUploader", "upload.onProgress -> uploadKey:${uploadKey},puffKey:${puffKey}, progress:${progress}, uploadSize:${uploadSize}")
                // Read without the lock; once completion has removed the entry, late progress
                // events reach no listener.
                val uploadCall = uploadCalls[uploadKey]
                uploadCall?.listeners?.forEach {
                    // Progress is truncated to Int; for example, 42.9 is delivered as 42.
                    it.onProgress(puffBean, progress.toInt())
                }
            }

            override fun onStarted(bean: PuffBean?) {
                AigcLogger.log("BeautyAiKitUploader", "upload.onStarted -> path:${bean?.filePath}")
                val uploadCall = uploadCalls[uploadKey]
                uploadCall?.listeners?.forEach {
                    it.onStarted(bean)
                }
            }

            override fun onStatistics(statistics: UploadStatistics?) {
            }

        })
    }

    /**
     * onSuccess and onFailed are called from a coroutine in AigcScopes.ioScope. onStarted has an
     * empty default, so implementers may leave it out.
     */
    interface UploadListener {
        /**
         * 回調上傳進度
         */
        fun onProgress(puffBean: MPuffBean, progress: Int)
        /**
         * 回調上傳成功
         */
        fun onSuccess(puffBean: MPuffBean, url: String, path: String)
        /**
         * 回調上傳失敗
         */
        fun onFailed(puffBean: MPuffBean, error: Puff.Error?)

        /**
         * 開始上傳回調
         */
        fun onStarted(bean: PuffBean?) {}
    }
}
