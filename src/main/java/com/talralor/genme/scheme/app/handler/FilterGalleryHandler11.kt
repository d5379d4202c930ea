/*
 * Opens CalleRixGalleyActivity with scene value 11 and the link's filterid query value.
 */
package com.talralor.genme.scheme.app.handler

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import com.talralor.genme.callerix.activity.CalleRixGalleyActivity
import app.scheme.SchemeHandler

/**
 * 素材图片列表页 滤镜
 */
class FilterGalleryHandler11 (
    private var uri: Uri,
    private var activity: ComponentActivity,
    private var webView: WebView?
): SchemeHandler {

    override fun handleScheme(originScene: Int, subScene: Int): Boolean {
        // getQueryParameter yields null when filterid is absent, and that null is passed to start
        // unchanged; true is returned regardless.
        val filterid = uri.getQueryParameter("filterid")
        CalleRixGalleyActivity.start(activity, 11, filterid)
        return true
    }

    companion object
}
