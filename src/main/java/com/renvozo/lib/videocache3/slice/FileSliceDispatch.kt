/*
 * Contract between download jobs, readers and the slice cache. Downloads hand bytes to writeBuffer
 * and report HTTP errors, completion, failure and progress. Readers ask dispatchRead how much
 * cached data they may read and release their slice with detachReadTask.
 */
package com.renvozo.lib.videocache3.slice

import android.content.pm.PackageManager
import download2.FileDownloadTask
import download2.FileSliceReadTask
import org.json.JSONException
import java.io.IOException

/**
 * 缓存调度器，对外提供的接口
 */
interface FileSliceDispatch {

    @Throws(IOException::class)
    fun writeBuffer(fileRequest: FileDownloadTask, position: Long, buffer: ByteArray, length: Int): Boolean

    fun detachReadTask(fileSliceReadTask: FileSliceReadTask)

    /**
     * In FileSliceImpl, a positive result is a readable byte count, and negative values mean end
     * of file, wait, or error.
     */
    fun dispatchRead(fileSliceReadTask: FileSliceReadTask, position: Long, length: Int, limit: Long): Int

    @Throws(PackageManager.NameNotFoundException::class, IOException::class, JSONException::class)
    fun handleHttpError(code: Int, fileRequest: FileDownloadTask): Boolean

    fun completeRequest(fileRequest: FileDownloadTask)

    fun onProgress(progress: Long, total: Long, speed: Long)

    fun failRequest(fileRequest: FileDownloadTask, exception: Exception, networkError: Boolean)
}
