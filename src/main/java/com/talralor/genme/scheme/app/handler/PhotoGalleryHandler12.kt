/*
 * Opens CalleRixGalleyActivity with scene value 12 and no further argument. It reads no query
 * values from the link and always returns true to mark it handled.
 */
package com.talralor.genme.scheme.app.handler

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import com.talralor.genme.callerix.activity.CalleRixGalleyActivity
import app.scheme.SchemeHandler

/**
 * 相册 到对应视频模板的列表
 */
class PhotoGalleryHandler12  (
    private var uri: Uri,
    private var activity: ComponentActivity,
    private var webView: WebView?
): SchemeHandler{

    override fun handleScheme(originScene: Int, subScene: Int): Boolean {
        CalleRixGalleyActivity.start(activity,12)
        return true
    }
}
