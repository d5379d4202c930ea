/*
 * Carries settings for one web page, with fixed enabled and visible flags, and keeps a
 * process-wide current session in the companion.
 */
package com.talralor.genme.webview

class WebViewSession(val url: String = "") {
    val isEnabled: Boolean = true
    val isVisible: Boolean = true
    val webViewHolder: WebViewHolder?
        get() = null
    var retryCount = 0
    /** Title bar style: 1 cover bar, 2 black bar, 4 none. */
    var type: Int = 0
    val params: Map<String, String>? = null

    companion object {
        @JvmStatic
        var current: WebViewSession? = null

        /**
         * Returns the current session and clears it, so a second call returns null until current
         * is set again.
         */
        fun takeCurrent(): WebViewSession? {
            return current.also {
                current = null
            }
        }
    }
}
