/*
 * Opens CalleRixGalleyActivity with scene value 8, forwarding the link's module query value.
 */
package com.talralor.genme.scheme.app.handler

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import com.talralor.genme.callerix.activity.CalleRixGalleyActivity
import app.scheme.SchemeHandler

/**
 * 打开对应focus 相册
 */
class ModuleGalleryHandler8 (
    private var uri: Uri,
    private var activity: ComponentActivity,
    private var webView: WebView?
): SchemeHandler {

    override fun handleScheme(originScene: Int, subScene: Int): Boolean {
        // When module is missing from the link, null is passed to start; true is returned either
        // way.
        val module = uri.getQueryParameter("module")
        CalleRixGalleyActivity.start(activity, 8, module)
        return true
    }
}
