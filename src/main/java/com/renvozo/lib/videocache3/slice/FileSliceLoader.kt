/*
 * Runs download requests as DownloadRunnable jobs on a shared thread pool, bound to the dispatcher
 * and shutdown check. When the network is unavailable, it fails the request at once through the
 * dispatcher instead. markCancelled only sets the request's paused flag and leaves any removal to
 * other code.
 */
package com.renvozo.lib.videocache3.slice

import android.content.Context
import com.renvozo.lib.videocache3.http.ConnectionHolder
import com.renvozo.lib.videocache3.util.GlobalThreadUtils
import com.renvozo.lib.videocache3.util.NetworkUtils
import download2.DownloadRunnable
import download2.FileDownloadTask
import app.stream.ShutdownCheck

class FileSliceLoader(
        private val context: Context,
        private val fileSliceDispatch: FileSliceDispatch,
        private val stateMonitor: ShutdownCheck
) {
    private fun startDownload(fileRequest: FileDownloadTask, holder: ConnectionHolder?) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            GlobalThreadUtils.execute(DownloadRunnable(fileSliceDispatch, fileRequest, stateMonitor, holder))
        } else {
            // A missing network is reported with networkError set to false.
            fileSliceDispatch.failRequest(fileRequest, Exception("error network"), false)
        }
    }

    fun requestDownload(fileRequest: FileDownloadTask, holder: ConnectionHolder?) {
        startDownload(fileRequest, holder)
    }

    fun markCancelled(fileRequest: FileDownloadTask) {
        fileRequest.paused = true
    }
}
