package com.renvozo.webview.download

import android.content.Context
import com.renvozo.webview.utils.WebViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The web view's file downloads: one DownloadFileTask per url, shared by every caller that asks
 * for that url while it runs.
 */
object MTWebViewDownloadManager {
    private val tasks = HashMap<String, DownloadFileTask>()

    @Synchronized
    fun removeTask(url: String) {
        tasks.remove(url)
    }

    /** block gets (0, "", path) on success, or an error code and message with an empty path. */
    fun download(context: Context, url: String, block: (Int, String, String) -> Unit) {
        val task: DownloadFileTask
        synchronized(this) {
            task = tasks.getOrPut(url) { DownloadFileTask(url, null, true, 60_000L, true) }
        }
        task.addCallback(object : DownloadCallback {
            override fun onProgress(code: Int, total: Long, deltaTotal: Long) {}

            override fun onError(type: Int, code: Int, total: Long, deltaTotal: Long, msg: String) {
                post { block(type, msg, "") }
            }

            override fun onComplete(code: Int, total: Long, deltaTotal: Long, path: String) {
                post { block(0, "", path) }
            }
        })
        GlobalScope.launch { task.startDownload() }
    }

    private fun post(action: () -> Unit) {
        GlobalScope.launch(Dispatchers.Main) { action() }
    }

    fun download(context: Context, url: String) {
        download(context, url) { code, msg, path ->
            if (code == 0) {
                WebViewUtils.showToast(path)
            } else {
                WebViewUtils.logWarn("MTWebViewDownloadManager", "download $url failed: $code $msg")
            }
        }
    }

    fun downloadToAlbum(context: Context, url: String) {
        download(context, url) { code, msg, path ->
            if (code == 0 && WebViewUtils.isImageFile(path)) {
                WebViewUtils.insertImageToGallery(path, null)
            } else if (code != 0) {
                WebViewUtils.logWarn("MTWebViewDownloadManager", "download $url failed: $code $msg")
            }
        }
    }
}
