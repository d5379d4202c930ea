/*
 * Runs file downloads through the shared Downloader instance, tracks each in-flight entity by
 * uniqueKey, and relays its events to registered listeners on the main thread. download()
 * registers the entity, marks it waiting and launches runDownload on the download coroutine scope.
 * runDownload checks the optional pre-download gate and calls Downloader.download with a
 * DownloadCallback that reports connection and progress. It then runs an optional TaskFilter
 * before reporting success or a verify failure. downloadingEntities and processingEntities are
 * read by DownloadCallback, syncEntityState and the query methods, and a key missing from
 * downloadingEntities after the transfer ends the run silently.
 */
package com.talralor.genme.downloader

import android.text.TextUtils
import android.util.Log
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.MainHandlerUtils
import com.talralor.genme.utils.ValueUtils
import com.talralor.genme.utils.coroutine.CoroutineScopes
import app.callback2.ConnectionCallback
import com.talralor.genme.utils.AppFileUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import filedownloader.Downloader
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

private const val TAG = "BaseDownLoader"

/**
 * Only this exact result string from Downloader.download counts as a completed transfer; any other
 * value is handled as a network failure with code -1.
 */
private const val SUCCESS = "success"

/**
 * 代理与[Downloader] ，封装回调的处理
 */

open class BaseDownLoader<Ob : DownloadListener>{

    /**
     * Null listeners may be added; every notify loop skips them through the safe call.
     */
    private val listeners = CopyOnWriteArrayList<Ob?>()
    /**
     * Guards adding to and iterating over listeners.
     */
    private val listLock = Any()

    /**
     * 正在下载
     */
    private val downloadingEntities: ConcurrentHashMap<String, DownloadEntity> =
        ConcurrentHashMap()

    /**
     * 已下载完成，正在执行 taskFilter 处理
     */
    private val processingEntities: ConcurrentHashMap<String, DownloadEntity> =
        ConcurrentHashMap()

    /**
     * Taken for every add and remove on downloadingEntities, but the containsKey and get reads
     * elsewhere do not take it.
     */
    private val mapLock = Any()

    /**
     * 记录下载进度 上次进度及时
     */
    private val progressTimes = HashMap<String?, Long>(32)

    /**
     * needSwitchToMainThread 为 true 时直接回调，否则切换到主线程回调
     */
    private fun dispatchVerifyResult(
        needSwitchToMainThread: Boolean,
        entity: DownloadEntity,
        result: Boolean
    ) {
        // True applies the verify result on the calling thread and false posts it to the main
        // thread. Both runDownload callers pass true, so it is applied on the download thread, and
        // succeedDownload and failDownload then post the listener calls themselves.
        if (needSwitchToMainThread) applyVerifyResult(result, this, entity) else {
            MainHandlerUtils.runOnMainThread(Runnable {
                applyVerifyResult(
                    result,
                    this, entity
                )
            })
        }
    }

    /**
     * 通知下载失败
     * 此方法运行在 UI线程
     */
    private fun notifyDownloadFail(entity: DownloadEntity,errorCode: DownloadError?) {
        synchronized(listLock) {
            if (listeners.size > 0) {
                for (entry in listeners) {
                    entry?.onError(entity,errorCode)
                }
            }
        }
    }

    /**
     * 通知下载进度
     * 此方法运行在 UI线程
     */
    private fun notifyDownloadProgress(entity: DownloadEntity?, progress: Int) {
        synchronized(listLock) {
            if (listeners.size > 0) {
                for (entry in listeners) {
                    entry?.onProgress(entity, progress)
                }
            }
        }
    }

    /**
     * 通知下载完成
     * 此方法运行在 UI线程
     */
    private fun notifyDownloadSucceed(entity: DownloadEntity) {
        synchronized(listLock) {
            if (listeners.size > 0) {
                for (entry in listeners) {
                    entry?.onSuccess(entity)
                }
            }
        }

    }

    /**
     * 通知等待下载
     * 此方法运行在 UI线程
     */
    private fun notifyDownloadWait(entity: DownloadEntity) {
        synchronized(listLock) {
            if (listeners.size > 0) {
                for (entry in listeners) {
                    // Listeners receive the waiting state through onCancel.
                    entry?.onCancel(entity)
                }
            }
        }
    }

    private fun removeDownloading(entity: DownloadEntity) {
        synchronized(mapLock) {
            downloadingEntities.remove(entity.uniqueKey)
        }
    }

    private fun addDownloading(key: String, entity: DownloadEntity) {
        synchronized(mapLock) {
            downloadingEntities[key] = entity
        }
    }

    /**
     * 协程方式
     */
    private suspend fun runDownload(
        isMainThread:Boolean,
        entity: DownloadEntity,
        preDownloadListener: PreDownloadListener<in DownloadEntity>?,
        taskFilter: TaskFilter<in DownloadEntity>?
    ){
        // State 2 ends the run here with no callback and no change to the tracking maps.
        if (entity.commonDownloadState == 2) {
            return
        }
        // State 1 removes the key, so a later download() for the same key is accepted again.
        if (entity.commonDownloadState == 1) {
            // 从下载去掉
            removeDownloading(entity)
            return
        }
        val key = entity.uniqueKey
        // download() has already registered the key, but downloadAndUnzipAtThread has not, so this
        // covers both entry points before the gate runs.
        addDownloading(key, entity)
        // 1、下载前
        if (preDownloadListener != null
            && !preDownloadListener.canDownload(entity)) {
            removeDownloading(entity)
            failDownload(
                entity,
                DownloadError(-1, "网络发生错误")
            )
            return
        }
        if (isLogEnabled) {
            // An empty URL is logged through Debug.g, a non-empty one through Debug.c.
            if (TextUtils.isEmpty(entity.downloadUrl)) {
                Debug.g(
                    TAG, "Start download -> url: " + entity.downloadUrl
                            + " path: " + entity.absoluteSavePath
                )
            } else {
                Debug.c(
                    TAG, "Start download -> url: " + entity.downloadUrl
                            + " path: " + entity.absoluteSavePath
                )
            }
        }
        // 2、下载
        val downResult = Downloader.getInstance().download(
            entity.downloadUrl,
            entity.absoluteSavePath,
            DownloadCallback(entity,this),
            null
        )
        progressTimes.remove(entity.uniqueKey)
        // Read before the removal below. If the key has left downloadingEntities while the
        // transfer ran, the run is treated as cancelled and no success or failure is reported.
        val hasDownLoading = downloadingEntities[entity.uniqueKey] != null

        removeDownloading(entity)
        if (!hasDownLoading) {
            if (isLogEnabled) {
                Debug.c(TAG, "DownLoader : invoke onDownLoadCancel , key = " + entity.uniqueKey)
            }
            // 已经取消下载，不做其它处理
            return
        }
        if (SUCCESS == downResult) {
            if (taskFilter == null) {
                dispatchVerifyResult(isMainThread, entity, true)
            } else {
                // 3、任务处理
                val preKey = entity.uniqueKey
                // While the filter runs, isPostProcessing returns true and syncEntityState copies
                // state from this entity.
                processingEntities[preKey] = entity
                // 这里可以做一些业务处理
                var result = false
                // An exception from accept leaves result false, so it is reported as a verify
                // failure with code -2.
                try {
                    result = taskFilter.accept(entity)
                    if (isLogEnabled) {
                        Debug.m(TAG, "BaseDownLoader.run: $result")
                    }
                } catch (e: Exception) {
                    if (isLogEnabled) {
                        e.printStackTrace()
                        Debug.g(TAG, "BaseDownLoader.run: Exception $e")
                    }
                }
                // Because dispatch is synchronous here, succeedDownload or failDownload updates
                // the entity before the key leaves processingEntities.
                dispatchVerifyResult(isMainThread, entity, result)
                processingEntities.remove(entity.uniqueKey)
            }
        } else {
            // Only a failed transfer whose stored progress is still 0 deletes the file; one that
            // had reached, say, 40 keeps its partial file.
            if (entity.downloadProgress == 0) {
                AppFileUtils.deleteFile(entity.absoluteSavePath)
            }
            if (isLogEnabled) {
                Debug.c(TAG, "DownLoader : invoke onDownLoadFail , key = " + entity.uniqueKey)
            }
            failDownload(
                entity,
                DownloadError(-1, "网络发生错误")
            )
        }

    }

    fun addListener(listener: Ob?) {
        synchronized(listLock) {
            listeners.add(listener)
        }
    }

    /**
     * 与 processing / downloading 中同 key 的 entity 保持状态一致
     */
    open fun syncEntityState(entity: DownloadEntity) {
        // A processing entry takes precedence, so an entity in its filter step is synced from that
        // copy even if the same key is still downloading.
        val tempEntity = processingEntities[entity.uniqueKey]
        if (tempEntity != null) {
            entity.syncDownloadState(tempEntity)
            return
        }
        val tempEntityStart = downloadingEntities[entity.uniqueKey]
        if (tempEntityStart != null) {
            entity.syncDownloadState(tempEntityStart)
        }
    }

    /**
     * DownloadCallback drops progress events while this is false.
     */
    fun hasActiveDownloads() = downloadingEntities.size > 0

    fun downloadWithPriority(
        entity: DownloadEntity,
        preDownloadListener: PreDownloadListener<in DownloadEntity>?,
        taskFilter: TaskFilter<DownloadEntity>?,
        needSwitchToMainThread: Boolean
    ) {
        // Maps the flag to a priority of 15 when true and 75 when false.
        download(
            entity,
            preDownloadListener,
            taskFilter,
            if (needSwitchToMainThread) 15 else 75
        )
    }

    fun download(
        entity: DownloadEntity,
        preDownloadListener: PreDownloadListener<in DownloadEntity>?,
        taskFilter: TaskFilter<DownloadEntity>?,
        priority: Int
    ) {
        // Entities with no key or save path are ignored without any listener callback.
        if (TextUtils.isEmpty(entity.uniqueKey) || TextUtils.isEmpty(entity.absoluteSavePath)) {
            return
        }
        // A key that is already registered is ignored silently, so a second request for the same
        // file gets no callbacks of its own.
        if (downloadingEntities.containsKey(entity.uniqueKey)) {
            // 重复下载
            return
        }

        val key = entity.uniqueKey
        addDownloading(key, entity)
        // State 5 with progress 0 marks the entity as queued before listeners hear of it through
        // onDownloadWait.
        entity.downloadState = 5
        entity.downloadProgress = 0
        onDownloadWait(entity)
        CoroutineScopes.getDownloadScope().launch { runDownload(true, entity, preDownloadListener, taskFilter) }
    }

    /**
     * Blocks the calling thread until the whole run, filter included, finishes. It skips the key
     * and duplicate checks and the waiting state that download() applies.
     */
    internal fun downloadAndUnzipAtThread(
        entity: DownloadEntity,
        taskFilter: TaskFilter<in DownloadEntity>?
    ) {
        // 在当前线程中阻塞执行下载
        runBlocking { runDownload(true, entity, null, taskFilter) }
    }

    protected fun onDownloadStart(entity: DownloadEntity?) {
        synchronized(listLock) {
            if (listeners.size > 0) {
                for (listener in listeners) {
                    listener?.onStart(entity)
                }
            }
        }
    }

    /**
     * The log line is written on the calling thread; the listener loop is posted to the main
     * thread.
     */
    protected fun onDownloadWait(entity: DownloadEntity) {
        if (isLogEnabled) {
            Debug.b("DownLoader : invoke onDownLoadWait , key = " + entity.uniqueKey + " , url = " + entity.downloadUrl)
        }
        MainHandlerUtils.runOnMainThread { notifyDownloadWait(entity) }
    }

    protected fun getProgressTimes() = progressTimes

    protected fun getListeners() = listeners

    fun isPostProcessing(entity: DownloadEntity): Boolean{
        return processingEntities.containsKey(entity.uniqueKey)
    }

    open fun isDownloading(entity: DownloadEntity?): Boolean {
        return if (entity == null) false else downloadingEntities.containsKey(entity.uniqueKey)
    }

    interface PreDownloadListener<T> {
        fun canDownload(entity: T): Boolean
    }

    /**
     * Read again on every access, so a change in AppConfigHelper takes effect for the next log
     * call.
     */
    val isLogEnabled: Boolean
        /**
         * 是否可以打开Log
         *
         * @return `true`，可以打印Log
         */
        get() = AppConfigHelper.isNetStateB()

    protected fun isStateEqual(statusA : Int,statusB: Int) : Boolean{
        return statusA == statusB
    }

    /**
     * Progress and state are reset on the calling thread before the listener notification is
     * posted.
     */
    fun failDownload(entity: DownloadEntity, error: DownloadError?) {
        if (isLogEnabled) {
            Debug.b("DownLoader : invoke onDownLoadFail , key = " + entity.uniqueKey)
        }
        entity.downloadProgress = 0
        entity.downloadState = 0
        MainHandlerUtils.runOnMainThread {
            notifyDownloadFail(entity,error)
        }
    }

    protected fun onDownloadProgress(entity: DownloadEntity?, precent: Int) {
        MainHandlerUtils.runOnMainThread {
            notifyDownloadProgress(entity, precent)
        }
    }

    /**
     * Sets progress 100 and state 1 on the calling thread, then posts onSuccess to listeners.
     */
    fun succeedDownload(entity: DownloadEntity) {
        if (isLogEnabled) {
            Debug.b("DownLoader : invoke onDownLoadSucceed , key = " + entity.uniqueKey)
        }
        entity.downloadProgress = 100
        entity.downloadState = 1

        MainHandlerUtils.runOnMainThread {
            notifyDownloadSucceed(entity)
        }
    }

    /**
     * Handles the Downloader events for one entity and forwards them to the owning downloader,
     * whose private maps and listeners it reaches through the protected accessors.
     */
    class DownloadCallback(
        private val entity: DownloadEntity,
        private val downloader : BaseDownLoader<*>
    ) : ConnectionCallback {

        override fun onStart() {
            if (downloader.isLogEnabled) {
                Debug.c(TAG, "DownLoader : invoke onFinish , key = " + entity.uniqueKey)
            }
        }

        override fun onError(errorMsg: String, e: Exception?) {
            if (downloader.isLogEnabled) {
                Debug.c(
                    TAG,
                    "DownLoader : invoke onException , key = " + entity.uniqueKey + "error: "
                            + errorMsg + " " + e + Log.getStackTraceString(
                        Throwable()
                    )
                )
            }
        }

        override fun onProgress(precent: Int) {
            if (downloader.isLogEnabled) {
                Debug.c(
                    TAG,
                    "invoke onDownLoadProgress , key = " + entity.uniqueKey + " , progress = " + precent + " entity = " + entity.commonDownloadState + entity
                )
            }
            // Progress passes only while some download is registered, the entity's
            // commonDownloadState is 2, the value is below 100 and it differs from the stored
            // value. With 40 stored, a report of 40 is dropped and 41 is stored. 100 is never
            // forwarded here; succeedDownload sets it.
            if (downloader.hasActiveDownloads()
                && downloader.isStateEqual(entity.commonDownloadState , 2)
                && precent < 100 && entity.downloadProgress != precent
            ) {
                entity.downloadProgress = precent
                if (downloader.isLogEnabled) {
                    Debug.p(
                        TAG, "DownLoader : invoke onDownLoadProgress , key = " + entity.uniqueKey
                                + " , progress = " + precent
                    )
                }
                val diffTime = getProgressIntervalMs()
                // The stored progress is updated even when this throttle check suppresses the
                // listener call. With 1000 stored and the clock at 1150, the 150 ms gap exceeds
                // 100 and the value is forwarded.
                if (System.currentTimeMillis() - ValueUtils.getLongOrZero(downloader.getProgressTimes()[entity.uniqueKey]) > diffTime) {
                    if (downloader.isLogEnabled) {
                        Debug.c(
                            TAG, "$diffTime）DownLoader : invoke>> onDownLoadProgress , key = "
                                    + entity.uniqueKey + " , progress = " + precent
                        )
                    }
                    downloader.onDownloadProgress(entity, precent)
                }
            }
        }

        override fun onConnected() {
            // State 2 is set before the listener check, so it changes even when no listener is
            // registered.
            entity.downloadState = 2
            if (downloader.getListeners().size > 0) {
                if (downloader.isLogEnabled) {
                    Debug.c(TAG,"DownLoader : invoke onDownLoadStart , key = "
                                    + entity.uniqueKey + " , url = " + entity.downloadUrl)
                }
                MainHandlerUtils.runOnMainThread{
                    downloader.onDownloadStart(entity)
                }

            }
        }

    }

    companion object {

        /**
         * Minimum gap in milliseconds between forwarded progress notifications for one key.
         */
        fun getProgressIntervalMs(): Int = 100

        /**
         * true reports success; false reports a failure with code -2, which is kept apart from the
         * -1 network failures in runDownload.
         */
        private fun applyVerifyResult(
            result: Boolean,
            downloader: BaseDownLoader<*>,
            entity: DownloadEntity
        ) {
            if (result) {
                downloader.succeedDownload(entity)
            } else {
                downloader.failDownload(
                    entity,
                    DownloadError(-2, "数据校验发生错误")
                )
            }
        }
    }
}
