package com.renvozo.webview.download

/** Progress of one DownloadFileTask; sizes in bytes. */
interface DownloadCallback {
    fun onProgress(code: Int, total: Long, deltaTotal: Long)
    fun onError(type: Int, code: Int, total: Long, deltaTotal: Long, msg: String)
    fun onComplete(code: Int, total: Long, deltaTotal: Long, path: String)
}
