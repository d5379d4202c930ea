package com.talralor.genme.scheme.app.handler

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import app.scheme.SchemeHandler
import com.talralor.genme.R
import com.talralor.genme.webview.WebViewActivity

/** Host "terms": the terms of use in the app's web view. */
class TermsSchemeHandler(
    private val uri: Uri,
    private val activity: ComponentActivity,
    private val webView: WebView?,
) : SchemeHandler {

    override fun handleScheme(sourceType: Int, mode: Int): Boolean {
        WebViewActivity.start(activity, activity.getString(R.string.privacy_user_protocol_url))
        return true
    }
}
