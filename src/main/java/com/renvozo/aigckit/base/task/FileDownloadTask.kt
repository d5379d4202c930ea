/*
 * Implements DownloadTask over a UrlDownloader that writes into downloadDirectory, and relays each
 * UrlDownloader event to the one DownloadCallback held here. Events are relayed only once
 * addCallback has registered this object with the downloader, so a callback added after
 * startDownload can miss the start event.
 */
package com.renvozo.aigckit.base.task

import com.renvozo.aigckit.base.task.DownloadTask.DownloadCallback
import com.renvozo.aigckit.downloader.DownloadError
import com.renvozo.aigckit.downloader.UrlDownloader

class FileDownloadTask(private val downloadDirectory: String) : DownloadTask,
    UrlDownloader.UrlCallback {
    private val downloader: UrlDownloader = UrlDownloader()
    private var canceled: Boolean = false
    /**
     * Only one callback is held, so a later addCallback replaces the earlier one.
     */
    private var callback: DownloadCallback? = null

    override fun cancel() {
        canceled = true
        downloader.clearAll()
    }

    override fun isCanceled(): Boolean {
        return canceled
    }

    override fun addCallback(callback: DownloadCallback) {
        this.callback = callback
        downloader.addCallback(this)
    }

    override fun removeCallback(callback: DownloadCallback) {
        downloader.removeCallback(this)
    }

    override fun startDownload(
        url: String,
        fileName: String?,
        downloadFailEventName: String,
        downloadFailEventMap: MutableMap<String, String>
    ) {
        // Resets the flag that cancel sets, so a task reused after cancel reports not canceled
        // once a new download starts.
        canceled = false
        downloader.download(url, downloadDirectory, fileName)
    }

    override fun onStart(url: String) {
        super.onStart(url)
        callback?.onDownloadStart(url)
    }

    override fun onProgress(url: String, progress: Int) {
        callback?.onDownloadProgress(url, progress)
    }

    override fun onSuccess(url: String, path: String) {
        callback?.onDownloadSuccess(url, path)
    }

    /**
     * Failures reach the callback's onDownloadInfo together with the downloader's error, which may
     * be null.
     */
    override fun onFail(url: String, error: DownloadError?) {
        callback?.onDownloadInfo(url, error)
    }
}
