/*
 * Opens CalleRixGalleyActivity with scene value 7 and no further argument. It reads no query
 * values from the link and always returns true to mark it handled.
 */
package com.talralor.genme.scheme.app.handler

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import com.talralor.genme.callerix.activity.CalleRixGalleyActivity
import app.scheme.SchemeHandler

/**
 * 相册 图片 模式页
 */
class PhotoGalleryHandler7  (
    private var uri: Uri,
    private var activity: ComponentActivity,
    private var webView: WebView?
): SchemeHandler{

    override fun handleScheme(originScene: Int, subScene: Int): Boolean {
        CalleRixGalleyActivity.start(activity,7)
        return true
    }
}
