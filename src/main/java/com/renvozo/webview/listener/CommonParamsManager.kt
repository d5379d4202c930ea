package com.renvozo.webview.listener

import android.content.Context

/**
 * Holds the listeners the host app installs once at start-up, for every web view to use.
 */
class CommonParamsManager private constructor() {

    /** Extra params the host adds to the page's app info. */
    fun getCommonParams(): Map<String, Any>? = appCommandScriptListener?.getExtraParams()

    /** Where a page's image is saved in the album. */
    fun createFileName(context: Context, address: String?, mimeType: String): String {
        val listener = appCommandScriptListener
        return listener?.buildImageFilePath(context, address, mimeType)
            ?: "IMG_${System.currentTimeMillis()}.jpg"
    }

    companion object {
        private val instance = CommonParamsManager()

        fun getInstance(): CommonParamsManager = instance

        var appCommandScriptListener: MTAppCommandScriptListener? = null
        var uploadScriptListener: UploadScriptListener? = null
        var videoScriptListener: VideoScriptListener? = null
        var abTestingListener: AbTestingListener? = null
        var eventListener: EventListener? = null
    }
}
