/*
 * Callbacks a downloader fires over a task's life: queued, started, progressing, paused or
 * cancelled, and finished with success or a DownloadError.
 */
package com.renvozo.aigckit.downloader

/**
 * 下载监听器
 */
interface DownloadListener {
    /**
     * 进入队列，等待下载的回调
     */
    fun onWaiting(task: DownloadTask?) {}

    /**
     * 下载进度回调
     */
    fun onProgress(task: DownloadTask?, progress: Int)

    /**
     * 下载开始的回调
     */
    fun onStart(task: DownloadTask?)

    /**
     * 暂停下载的回调
     */
    fun onPause(task: DownloadTask?) {}

    /**
     * Empty default, like onWaiting and onPause, so implementers must override only progress,
     * start, success and fail.
     */
    fun onCancel(task: DownloadTask?) {}

    /**
     * 下载成功的回调
     */
    fun onSuccess(task: DownloadTask?)

    /**
     * 下载失败的回调
     */
    fun onFail(task: DownloadTask?, error: DownloadError?)
}
