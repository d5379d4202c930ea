/*
 * Downloads files by URL on top of BaseDownLoader and fans results out to any number of URL-based
 * callbacks. download keeps one DownloadEntity per URL. A repeat request for a URL whose entity is
 * in state 1 with its file on disk, or in state 2, only replays success or the current progress to
 * the callbacks and starts nothing. entityListener, registered in init, turns the base
 * downloader's task events into UrlCallback calls, and clearAll cancels every tracked entity and
 * drops all callbacks.
 */
package com.renvozo.aigckit.downloader

import com.renvozo.aigckit.ext.fileExists
import com.renvozo.aigckit.util.AppFlags
import com.renvozo.aigckit.util.DirUtils
import com.renvozo.library.util.Debug.Debug

class UrlDownloader: BaseDownLoader<DownloadListener>() {
    interface UrlCallback{
        fun onStart(url: String) {}
        fun onProgress(url: String, progress: Int)
        fun onSuccess(url: String, path: String)
        fun onFail(url: String, error: DownloadError?)
    }

    /**
     * Keyed by URL, not by file name, so a later call for the same URL with another fileName still
     * finds the earlier entity.
     */
    private val entities = mutableMapOf<String,DownloadEntity>()
    private val callbacks = mutableListOf<UrlCallback>()

    /**
     * Ignores tasks that are not DownloadEntity; onWaiting, onPause and onCancel keep their empty
     * defaults, so those events reach no UrlCallback.
     */
    private val entityListener = object : DownloadListener{
        override fun onProgress(task: DownloadTask?, progress: Int) {
            if (task is DownloadEntity) {
                if (AppFlags.isPrimaryFlag) {
                    Debug.m(TAG, "onDownLoadProgress key:${task.getUniqueKey()} progress:$progress")
                }
                // Reports the progress stored on the entity rather than the progress argument.
                callbacks.forEach {
                    it.onProgress(task.getDownloadUrl(), task.getDownloadProgress())
                }
            }
        }

        override fun onStart(task: DownloadTask?) {
            if (task is DownloadEntity) {
                if (AppFlags.isPrimaryFlag) {
                    Debug.m(TAG, "onDownLoadStart key:${task.getUniqueKey()}")
                }
                callbacks.forEach {
                    it.onStart(task.getDownloadUrl())
                }
            }
        }

        override fun onSuccess(task: DownloadTask?) {
            if (task is DownloadEntity) {
                if (AppFlags.isPrimaryFlag) {
                    Debug.m(TAG, "onDownLoadSuccess entity: $task")
                }
                callbacks.forEach {
                    it.onSuccess(task.getDownloadUrl(), task.getAbsoluteSavePath())
                }
            }
        }

        override fun onFail(task: DownloadTask?, error: DownloadError?) {
            if (task is DownloadEntity) {
                if (AppFlags.isPrimaryFlag) {
                    Debug.m(TAG, "onDownLoadFail entity: $task reason:$error")
                }
                callbacks.forEach {
                    it.onFail(task.getDownloadUrl(), error)
                }
            }
        }
    }

    init {
        addListener(entityListener)
    }

    companion object{
        private const val TAG = "UrlDownloader"

        private val defaultPathDir = DirUtils.resolvePath("download_url")
    }

    fun addCallback(callBack: UrlCallback) {
        // Duplicate registrations are ignored, so each callback is called once per event.
        if (callbacks.contains(callBack)) {
            return
        }
        callbacks.add(callBack)
    }

    fun removeCallback(callBack: UrlCallback) {
        callbacks.remove(callBack)
    }


    fun download(url :String, pathDir: String = defaultPathDir, fileName: String? = null, headers: Map<String, String>? = null): DownloadEntity {
        var entity = entities[url]
        if (entity != null) {
            // State 1 without the file on disk falls through and starts a fresh download.
            if (entity.getDownloadState() == 1 && entity.getAbsoluteSavePath().fileExists()) {
                callbacks.forEach {
                    it.onSuccess(entity.getDownloadUrl(), entity.getAbsoluteSavePath())
                }
                if (AppFlags.isPrimaryFlag) {
                    Debug.m(TAG, "download existEntity: $entity")
                }
                return entity
            } else if (entity.getDownloadState() == 2) {
                callbacks.forEach {
                    it.onProgress(entity.getDownloadUrl(), entity.getDownloadProgress())
                }
                if (AppFlags.isPrimaryFlag) {
                    Debug.m(TAG, "download existEntity: $entity")
                }
                return entity
            }
        }

        // A null or empty fileName makes the file use the URL-derived key as its name.
        entity = if (fileName.isNullOrEmpty()) {
            DownloadEntity.createFromUrl(url, pathDir, headers)
        } else {
            DownloadEntity.create(fileName, url, pathDir, headers)
        }

        // Replaces any earlier entity for this URL whose state was neither 1 nor 2.
        entities[url] = entity

        if (AppFlags.isPrimaryFlag) {
            Debug.m(TAG, "download key:${entity.getUniqueKey()} url: $url")
        }
        // The directory must exist before the base download writes to the save path.
        entity.ensureDirectory()
        super.download(entity, null, null, true)
        return entity
    }

    fun clearAll() {
        // Callbacks are cleared before the cancels, so nothing the cancellations trigger reaches
        // an old callback.
        callbacks.clear()
        entities.forEach { (_, value) ->
            super.cancel(value)
        }
        entities.clear()
    }
}
