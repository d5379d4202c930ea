package com.talralor.genme.scheme.app.handler

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity

/** Deep link host "filter". */
class FilterSchemeHandler(uri: Uri, activity: ComponentActivity, webView: WebView?) :
    EditModuleSchemeHandler(uri, activity, webView, "filter")
