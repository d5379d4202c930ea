/*
 * Exposes an optional web session and resolves a WebHost the same way: directly first, then
 * through ServiceLookup, otherwise null.
 */
package app.service

import com.talralor.genme.webview.WebViewSession

interface WebHost {

    fun getWebController(): WebViewSession?

    companion object {
        fun asWebHost(obj: Any?): WebHost? {
            if (obj is WebHost) return obj
            if (obj is ServiceLookup) {
                val lookup = obj.lookup(WebHost::class.java)

                if (lookup is WebHost) return lookup
            }
            return null
        }
    }
}
