/*
 * Opens the home screen for a scheme link and returns true, writing a debug log line first when
 * network mode one is on.
 */
package com.talralor.genme.scheme.app.handler

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.HomeActivity
import com.talralor.genme.appconfig.AppConfigHelper
import app.scheme.SchemeHandler

class DebugHomeHandler(
    private var uri: Uri,
    private var activity: Activity,
    private var webView: WebView?
): SchemeHandler {

    override fun handleScheme(originScene: Int, subScene: Int): Boolean {
        // Only the log line depends on this config check; the home screen opens either way.
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.r(SchemeHandler.getTag(), "execute AppSchemeHandler originScene = $originScene")
        }
        HomeActivity.start(
            activity = activity,
        )
        return true
    }
}
