package com.talralor.genme.scheme.app.handler

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import app.scheme.SchemeHandler
import com.talralor.genme.callerix.retake.RetakeHomeActivity

/** Deep link host "expression": the retake screen, on the photo of the "path" query parameter if any. */
class RetakeSchemeHandler(
    private val uri: Uri,
    private val activity: ComponentActivity,
    private val webView: WebView?,
) : SchemeHandler {

    override fun handleScheme(sourceType: Int, mode: Int): Boolean {
        RetakeHomeActivity.start(activity, path = uri.getQueryParameter("path"))
        return true
    }
}
