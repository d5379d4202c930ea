package com.talralor.genme.aimodel

/**
 * onProgress receives a percentage averaged over the listener's models; onResult comes once for
 * each download call.
 */
interface ModelDownloadListener {
    fun onProgress(progress: Int)
    fun onResult(isSuccess: Boolean)
}
