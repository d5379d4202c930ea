package com.talralor.genme.scheme.app.handler

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import app.scheme.SchemeHandler
import com.talralor.genme.webview.WebViewActivity
import com.talralor.genme.webview.WebViewSession

/** Hosts "webview" and "webactivity": the page of the "url" query parameter in the app's web view. */
class WebViewSchemeHandler(
    private val uri: Uri,
    private val activity: ComponentActivity,
    private val webView: WebView?,
) : SchemeHandler {

    override fun handleScheme(sourceType: Int, mode: Int): Boolean {
        val url = uri.getQueryParameter("url")
        if (url.isNullOrEmpty()) return false
        WebViewActivity.start(activity, url, WebViewSession(url))
        return true
    }
}
