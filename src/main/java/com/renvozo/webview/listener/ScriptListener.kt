package com.renvozo.webview.listener

/**
 * Uploads that pages ask the app to make; the callback gets (code, size, progress, url).
 */
interface ScriptListener : UploadScriptListener {
    fun uploadFile(appKey: String, filePath: String, type: String, extension: String, callback: (Int, Long, Int, String?) -> Unit)

    fun cancelUpload(appKey: String, filePath: String): Boolean
}
