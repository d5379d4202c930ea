/*
 * Declares the contract the download backends implement: download a URL, optionally under a given
 * file name, report start, progress, success or failure through a DownloadCallback, and support
 * cancel plus a canceled query.
 */
package com.renvozo.aigckit.base.task

import com.renvozo.aigckit.downloader.DownloadError

/**
 * 下载任务
 */
interface DownloadTask {

    interface DownloadCallback {

        fun onDownloadStart(url:String){}

        fun onDownloadProgress(url: String, progress: Int)

        fun onDownloadSuccess(url: String, path: String)

        fun onDownloadInfo(url: String, error: DownloadError?)
    }


    fun cancel()

    fun addCallback(callback: DownloadCallback)

    fun removeCallback(callback: DownloadCallback)

    fun startDownload(
        url: String,
        fileName: String?,
        downloadFailEventName: String,
        downloadFailEventMap: MutableMap<String, String>
    )

    fun isCanceled(): Boolean
}
