/*
 * Runs downloads of DownloadTask objects on a background coroutine scope and reports each task's
 * lifecycle to registered listeners on the main thread. startDownload records a task in
 * pendingEntities under its unique key, marks it waiting and launches doDownload. doDownload runs
 * the blocking HttpDownloader.downloadSync with a ProgressCallbackAdapter, which sets the
 * downloading state on connect and throttles progress callbacks. When the call returns, a task no
 * longer in pendingEntities counts as cancelled; otherwise the result string and an optional
 * post-download filter choose succeedEntity or failEntity. Listener access is guarded by lock, and
 * map writes by mapLock.
 */
package com.renvozo.aigckit.downloader

import android.text.TextUtils
import android.util.Log
import com.renvozo.aigckit.ext.AigcScopes
import com.renvozo.aigckit.util.AppFlags
import com.renvozo.aigckit.util.MainThreadUtils
import com.renvozo.library.util.Debug.Debug
import download.HttpDownloader
import com.talralor.genme.utils.AppFileUtils
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

private const val TAG = "BaseDownLoader"

/**
 * Ob is the listener type; every notify helper below loops over it under lock, skipping null
 * entries.
 */
open class BaseDownLoader<Ob : DownloadListener> {

    private val listeners: CopyOnWriteArrayList<Ob> = CopyOnWriteArrayList()
    private val lock = Any()

   
    /**
     * An entry means the task is waiting or running. cancel removes it, which makes doDownload
     * treat the finished call as cancelled. startDownload refuses a key that is already present.
     */
    private val pendingEntities: ConcurrentHashMap<String, DownloadTask> = ConcurrentHashMap()

   
    /**
     * Holds a task only while its post-download filter runs; the entry is removed right after the
     * verdict is delivered.
     */
    private val listenerEntities: ConcurrentHashMap<String, DownloadTask> = ConcurrentHashMap()
    private val mapLock = Any()

    /**
     * 保存最后一次进度回调的时间
     */
    private val lastProgressTimes = HashMap<String, Long>(32)

    /**
     * Checked before any network work; a false result fails the task with code -1.
     */
    interface PreFilter<T> {
        fun accept(item: T): Boolean
    }

    val isDebug: Boolean
        get() = AppFlags.isSecondaryFlagOn

    /**
     * With sync true the verdict runs on the calling background thread, otherwise it is posted to
     * the main thread; both callers in doDownload pass true. A false valid fails the task with
     * code -2.
     */
    private fun handleVerified(sync: Boolean, entity: DownloadTask, valid: Boolean) {
        if (sync) {
            if (valid) {
                succeedEntity(entity)
            } else {
                failEntity(entity, DownloadError(-2, "\u6570\u636e\u6821\u9a8c\u53d1\u751f\u9519\u8bef"))
            }
        } else {
            MainThreadUtils.runOnMainThread {
                if (valid) {
                    succeedEntity(entity)
                } else {
                    failEntity(entity, DownloadError(-2, "\u6570\u636e\u6821\u9a8c\u53d1\u751f\u9519\u8bef"))
                }
            }
        }

    }

    private fun removeEntity(entity: DownloadTask) {
        synchronized(mapLock) {
            pendingEntities.remove(entity.getUniqueKey())
        }
    }

    private fun putEntity(url: String, entity: DownloadTask) {
        synchronized(mapLock) {
            pendingEntities.put(url, entity)
        }
    }

    /**
     * Runs on an executor coroutine and blocks it for the whole transfer; every outcome except
     * cancellation and the early returns ends in exactly one succeedEntity or failEntity call.
     */
    private suspend fun doDownload(
        sync: Boolean, entity: DownloadTask,
        preFilter: PreFilter<in DownloadTask>?,
        filter: DownloadTaskFilter<in DownloadTask>?,
    ) {
        // State 2 is set by onConnected, so another run is already transferring this task and this
        // call leaves the map untouched.
        if (entity.getCommonDownloadState() == 2) {
            // 正在下载中
            return
        } else if (entity.getCommonDownloadState() == 1) {
            // 已经下载成功
            removeEntity(entity)
            // State 1 is set by succeedEntity, so the key is dropped without downloading again.
            return
        }

        val url = entity.getUniqueKey()
        // Re-registered here because downloadAndUnzipAtThread reaches doDownload without going
        // through startDownload.
        putEntity(url, entity)

        // A null preFilter counts as accepted; only an explicit false fails the task.
        if (!(preFilter?.accept(entity) != false)) {
            removeEntity(entity)
            failEntity(entity, DownloadError(-1, "\u7f51\u7edc\u53d1\u751f\u9519\u8bef"))
            return
        }

        if (isDebug) {
            if (TextUtils.isEmpty(entity.getDownloadUrl())) {
                Debug.g(
                    TAG,
                    "Start download -> url: ${entity.getDownloadUrl()} path: ${entity.getAbsoluteSavePath()}"
                )
            } else {
                Debug.c(
                    TAG,
                    "Start download -> url: ${entity.getDownloadUrl()} path: ${entity.getAbsoluteSavePath()}"
                )
            }
        }
        // The returned string is compared with "success"; anything else, null included, takes the
        // failure branch.
        val response = HttpDownloader.getInstance()
            .downloadSync(
                entity.getDownloadUrl(),
                entity.getAbsoluteSavePath(),
                ProgressCallbackAdapter(entity, this),
                null,
                entity.getExtraParams()
            )

        lastProgressTimes.remove(entity.getUniqueKey())
        // Read before removal: if cancel ran during the transfer, the key is already gone and
        // isActive is false.
        val isActive = pendingEntities[entity.getUniqueKey()] != null
        removeEntity(entity)

        // cancel already sent onCancel through cancelEntity, so a cancelled task gets only a log
        // line here.
        if (!isActive) {
            if (isDebug) {
                Debug.c(
                    TAG,
                    "DownLoader : invoke onDownLoadCancel , key = " + entity.getUniqueKey()
                )
            }
        } else if ("success" == response) {

            if (filter == null) {
                handleVerified(sync, entity, true)
            } else {
                // Filter exceptions are swallowed, leaving match false, so a throwing filter
                // yields a code -2 failure.
                listenerEntities.put(entity.getUniqueKey(), entity)
                var match = false
                try {
                    match = filter.matches(entity)
                    if (isDebug) {
                        Debug.m(TAG, "BaseDownLoader.run: " + match)
                    }

                } catch (e: Exception) {
                    if (isDebug) {
                        e.printStackTrace()
                        Debug.g(TAG, "BaseDownLoader.run: Exception " + e)
                    }
                }
                handleVerified(sync, entity, match)
                listenerEntities.remove(entity.getUniqueKey())
            }
        } else {
            // The file is deleted only when no progress was recorded, for example a failure before
            // the first progress callback; a file with recorded progress is kept.
            if (entity.getDownloadProgress() == 0) {
                AppFileUtils.deleteFile(entity.getAbsoluteSavePath())
            }
            if (isDebug) {
                Debug.c(
                    TAG,
                    "DownLoader : invoke onDownLoadFail , key = " + entity.getUniqueKey()
                )
            }
            failEntity(entity, DownloadError(-1, "\u7f51\u7edc\u53d1\u751f\u9519\u8bef"))
        }
    }

    /**
     * Bridges HttpDownloader callbacks to the loader; success and failure callbacks only log,
     * because the outcome is handled in doDownload after downloadSync returns.
     */
    private class ProgressCallbackAdapter(
        private val entity: DownloadTask,
        private val loader: BaseDownLoader<*>,
    ) : listener.DownloadListener {
        override fun onSuccess() {
            if (loader.isDebug) {
                Debug.c(
                    TAG,
                    "DownLoader : invoke onFinish , key = " + entity.getUniqueKey()
                )
            }
        }

        override fun onFailure(errorMsg: String, exception: Exception?) {
            if (loader.isDebug) {
                Debug.c(
                    TAG,
                    "DownLoader : invoke onException , key = " + entity.getUniqueKey() +
                            "error: " + errorMsg + " " + exception +
                            Log.getStackTraceString(Throwable())
                )
            }
        }

        override fun onProgress(progress: Int) {
            if (loader.isDebug) {
                Debug.c(
                    TAG, "invoke onDownLoadProgress" +
                            " , key = " + entity.getUniqueKey() +
                            " , progress = " + progress +
                            " entity = " + entity.getCommonDownloadState() + entity.toString()
                )
            }
            // Forwarding needs at least one pending task, any task, and this entity in state 2.
            if (!loader.hasActiveTasks()) return
            if (!loader.isStateEqual(
                    entity.getCommonDownloadState(),
                    2
                )
            ) return
            // 100 is never forwarded from here; succeedEntity sets progress to 100 after
            // verification.
            if (progress >= 100) return
            // Repeated values are dropped before the stored progress or the timer changes.
            if (entity.getDownloadProgress() == progress) return

            entity.setDownloadProgress(progress)
            if (loader.isDebug) {
                Debug.p(
                    TAG, "DownLoader : invoke onDownLoadProgress" +
                            " , key = " + entity.getUniqueKey() +
                            " , progress = " + progress
                )
            }
            val interval = progressInterval
            val now = System.currentTimeMillis()
            val times = loader.getLastProgressTimes()
            // A missing entry reads as 0, so the first progress of a download always passes the
            // interval check.
            val lastTime = times[entity.getUniqueKey()]?.toLong() ?: 0L

            // Example: a report at 1000 ms blocks one at 1080 ms (80 is not over 100), but one at
            // 1101 ms is forwarded. Skipped values are still stored on the entity.
            if (now - lastTime > interval) {
                if (loader.isDebug) {
                    Debug.c(
                        TAG, "$interval）" +
                                "DownLoader : invoke>> onDownLoadProgress , key = " + entity.getUniqueKey() +
                                " , progress = " + progress
                    )
                }
                loader.reportProgress(entity, progress)
                times[entity.getUniqueKey()] = now
            }
        }

        override fun onConnected() {
            // State 2 is what onProgress requires and what makes a second doDownload for this task
            // return early.
            entity.setDownloadState(2)
            if (loader.getListeners().size > 0) {
                if (loader.isDebug) {
                    Debug.c(
                        TAG, "DownLoader : invoke onDownLoadStart" +
                                " , key = " + entity.getUniqueKey() +
                                " , url = " + entity.getDownloadUrl()
                    )
                }
                MainThreadUtils.runOnMainThread {
                    loader.notifyStart(entity)
                }
            }
        }

    }

    /**
     * Called on the main thread from onConnected.
     */
    protected fun notifyStart(entity: DownloadTask?) {
        synchronized(lock) {
            if (listeners.size > 0) {
                for (listener in listeners) {
                    if (listener == null) continue
                    listener.onStart(entity)
                }
            }
        }
    }

    /**
     * Announces the waiting state (5) through onPause on the main thread before the coroutine
     * starts.
     */
    protected fun waitEntity(entity: DownloadTask) {
        if (isDebug) {
            Debug.b(
                "DownLoader : invoke onDownLoadWait" +
                        " , key = " + entity.getUniqueKey() +
                        " , url = " + entity.getDownloadUrl()
            )
        }
        MainThreadUtils.runOnMainThread {
            synchronized(lock) {
                if (listeners.size > 0) {
                    for (listener in listeners) {
                        if (listener == null) continue
                        listener.onPause(entity)
                    }
                }
            }
        }
    }

    fun addListener(listener: Ob) {
        synchronized(lock) {
            listeners.add(listener)
        }
    }

    /**
     * The pending entry is removed first so the running doDownload sees the task as inactive when
     * downloadSync returns.
     */
    fun cancel(entity: DownloadTask) {
        removeEntity(entity)
        // The HTTP task is cancelled by download URL, while the maps use the unique key.
        HttpDownloader.getInstance().cancelTask(entity.getDownloadUrl())
        cancelEntity(entity)
    }

    /**
     * True while any task is pending, not just the caller's.
     */
    fun hasActiveTasks(): Boolean = pendingEntities.size > 0

    fun startDownload(
        entity: DownloadTask,
        preDownloadFilter: PreFilter<in DownloadTask>?,
        postDownloadFilter: DownloadTaskFilter<DownloadTask>?,
        priority: Int,
    ) {
        val url = entity.getUniqueKey()
        // An empty key or save path is ignored with no callback.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(entity.getAbsoluteSavePath())) {
            return
        }
        // A key already pending is ignored, so a second call cannot start a parallel transfer.
        if (pendingEntities.containsKey(url)) {
            return
        }
        putEntity(url, entity)
        // 等待下载
        entity.setDownloadState(5)
        entity.setDownloadProgress(0)
        waitEntity(entity)

        AigcScopes.executorScope.launch {
            doDownload(
                true,
                entity,
                preDownloadFilter,
                postDownloadFilter
            )
        }
    }

    fun download(
        entity: DownloadTask,
        preDownloadFilter: PreFilter<in DownloadTask>?,
        postDownloadFilter: DownloadTaskFilter<DownloadTask>?,
        isHighPriority: Boolean,
    ) {
        // High priority maps to 15, otherwise 75.
        val priority = if (isHighPriority) {
            15
        } else {
            75
        }
        startDownload(entity, preDownloadFilter, postDownloadFilter, priority)
    }

    /**
     * Skips startDownload's empty-key, duplicate and waiting steps and goes straight to doDownload
     * with a required post-download filter.
     */
    fun downloadAndUnzipAtThread(
        entity: DownloadTask,
        listener: DownloadTaskFilter<in DownloadTask>,
    ) {
        AigcScopes.executorScope.launch {
            doDownload(true, entity, null, listener)
        }
    }


    protected fun getListeners(): CopyOnWriteArrayList<Ob> = listeners

    companion object {
        
        /**
         * Minimum milliseconds between forwarded progress callbacks per task.
         */
        val progressInterval: Int
            get() = 100
    }

    protected fun getLastProgressTimes(): HashMap<String, Long> = lastProgressTimes

    protected fun isStateEqual(s1: Int, s2: Int) = s1 == s2

    /**
     * Resets progress and state to 0, then posts onCancel to every listener on the main thread.
     */
    protected fun cancelEntity(entity: DownloadTask) {
        entity.setDownloadProgress(0)
        entity.setDownloadState(0)
        MainThreadUtils.runOnMainThread {
            synchronized(lock) {
                if (listeners.size > 0) {
                    for (listener in listeners) {
                        if (listener == null) continue
                        listener.onCancel(entity)
                    }
                }
            }
        }
    }

    /**
     * Resets progress and state to 0 at once on the calling thread; listeners receive the error,
     * which may be null, on the main thread.
     */
    fun failEntity(entity: DownloadTask, error: DownloadError?) {
        if (isDebug) {
            Debug.b(
                "DownLoader : invoke onDownLoadFail" +
                        " , key = " + entity.getUniqueKey()
            )
        }
        entity.setDownloadProgress(0)
        entity.setDownloadState(0)
        MainThreadUtils.runOnMainThread {
            synchronized(lock) {
                if (listeners.size > 0) {
                    for (listener in listeners) {
                        if (listener == null) continue
                        listener.onFail(entity, error)
                    }
                }
            }
        }
    }

    /**
     * Posts onProgress on the main thread; called only from the throttled path in onProgress.
     */
    protected fun reportProgress(entity: DownloadTask?, progress: Int) {
        MainThreadUtils.runOnMainThread {
            synchronized(lock) {
                if (listeners.size > 0) {
                    for (listener in listeners) {
                        if (listener == null) continue
                        listener.onProgress(
                            entity,
                            progress
                        )
                    }
                }
            }
        }
    }


    /**
     * Sets progress 100 and state 1 at once, so a later doDownload for the same task returns
     * early; listeners are told on the main thread.
     */
    fun succeedEntity(entity: DownloadTask) {
        if (isDebug) {
            Debug.b(
                "DownLoader : invoke onDownLoadSucceed" +
                        " , key = " + entity.getUniqueKey()
            )
        }
        entity.setDownloadProgress(100)
        entity.setDownloadState(1)
        MainThreadUtils.runOnMainThread {
            synchronized(lock) {
                if (listeners.size > 0) {
                    for (listener in listeners) {
                        if (listener == null) continue
                        listener.onSuccess(entity)
                    }
                }
            }
        }
    }

}
