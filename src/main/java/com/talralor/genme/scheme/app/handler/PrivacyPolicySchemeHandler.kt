package com.talralor.genme.scheme.app.handler

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import app.scheme.SchemeHandler
import com.talralor.genme.R
import com.talralor.genme.webview.WebViewActivity

/** Host "privacy": the privacy policy in the app's web view. */
class PrivacyPolicySchemeHandler(
    private val uri: Uri,
    private val activity: ComponentActivity,
    private val webView: WebView?,
) : SchemeHandler {

    override fun handleScheme(sourceType: Int, mode: Int): Boolean {
        WebViewActivity.start(activity, activity.getString(R.string.privacy_policy_url))
        return true
    }
}
