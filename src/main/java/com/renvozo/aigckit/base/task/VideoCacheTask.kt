/*
 * Implements DownloadTask on top of a VideoCacheDownloader that writes into downloadDirectory. All
 * VideoCacheTask objects share one VideoCacheInstance, built when the class is first initialized
 * from the application context, AigcSdk's download cache directory, a size cap and the shared
 * DownloadExecutors pool. Downloader events go to the single stored DownloadCallback. No start
 * event is forwarded, so onDownloadStart is never called from here.
 */
package com.renvozo.aigckit.base.task

import app.aigc.AigcSdk
import app.videocache.config.CacheConfig
import com.renvozo.aigckit.base.task.DownloadTask.DownloadCallback
import com.renvozo.aigckit.downloader.DownloadError
import com.renvozo.aigckit.downloader.DownloadExecutors
import com.renvozo.aigckit.downloader.VideoCacheDownloader
import com.renvozo.aigckit.ext.md5
import com.renvozo.lib.videocache3.main.CurrentTaskHolder
import com.renvozo.lib.videocache3.main.VideoCacheInstance
import com.renvozo.library.application.BaseApplication
import java.io.File

class VideoCacheTask(private val downloadDirectory: String) : DownloadTask,
    VideoCacheDownloader.Callback {

    private var callback: DownloadCallback? = null
    private val downloader: VideoCacheDownloader

    companion object {

        /**
         * Because the cache lives in the companion, every task uses the same cache directory, size
         * limit and thread pool.
         */
        private val videoCache: VideoCacheInstance =
            CurrentTaskHolder.create(
                CacheConfig.Builder(BaseApplication.getApplication())
                    .setCacheDir(File(AigcSdk.support.downloadCacheDir))
                    .setMaxSize(1024L * 1024 * 1024)
                    .setThreadPool(DownloadExecutors.getExecutor())
                    .build()
            )
    }


    init {
        downloader = VideoCacheDownloader(downloadDirectory, videoCache)
    }

    override fun cancel() {
        downloader.cancel()
    }

    override fun isCanceled(): Boolean {
       return downloader.isCancelled
    }

    override fun addCallback(callback: DownloadCallback) {
        this.callback = callback
        downloader.setCallback(this)
    }

    /**
     * Clears the stored callback as well as unregistering it, so any event that arrives later is
     * dropped.
     */
    override fun removeCallback(callback: DownloadCallback) {
        this.callback = null
        downloader.removeCallback(this)
    }

    override fun startDownload(
        url: String,
        fileName: String?,
        downloadFailEventName: String,
        downloadFailEventMap: MutableMap<String, String>
    ) {
        // Without a file name, the md5 of the URL is used, so the same URL always maps to the same
        // name.
        downloader.download(url, fileName ?: url.md5())
    }

    override fun onProgress(url: String, progress: Int) {
        callback?.onDownloadProgress(url, progress)
    }

    /**
     * The size argument is dropped; only url and error reach the callback.
     */
    override fun onFailure(url: String, size: Long, error: DownloadError?) {
        callback?.onDownloadInfo(url, error)
    }

    override fun onSuccess(url: String, size: Long, path: String) {
        callback?.onDownloadSuccess(url, path)
    }

}
