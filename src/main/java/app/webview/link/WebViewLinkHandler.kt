/*
 * Handles a scheme by starting the app's WebView activity with the URI as a string.
 */
package app.webview.link

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import app.scheme.SchemeHandler
import com.talralor.genme.webview.WebViewActivity

/**
 * 在应用内的 WebView 页面中打开链接
 */
class WebViewLinkHandler(
    private var uri: Uri,
    private var activity: Activity,
    private var webView: WebView?
) : SchemeHandler {
    override fun handleScheme(code: Int, flags: Int): Boolean {
        WebViewActivity.start(activity, uri.toString())
        // Reports the scheme as handled whatever the code and flags are.
        return true
    }

}
