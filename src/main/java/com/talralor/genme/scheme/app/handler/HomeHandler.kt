/*
 * Opens the home screen on tab index 1 for any link this handler receives, and always reports the
 * scheme as handled by returning true.
 */
package com.talralor.genme.scheme.app.handler

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.talralor.genme.HomeActivity
import app.scheme.SchemeHandler

/**
 * 基础scheme
 */
class HomeHandler(
    private var uri: Uri,
    private var activity: Activity,
    private var webView: WebView?
): SchemeHandler {

    override fun handleScheme(originScene: Int, subScene: Int): Boolean {
        HomeActivity.start(activity = activity, tabIndex = 1)
        return true
    }
}
