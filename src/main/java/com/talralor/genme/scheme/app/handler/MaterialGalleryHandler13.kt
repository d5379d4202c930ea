/*
 * Opens CalleRixGalleyActivity with scene value 13 and the link's materialID query value.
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
class MaterialGalleryHandler13 (
    private var uri: Uri,
    private var activity: ComponentActivity,
    private var webView: WebView?
): SchemeHandler {

    override fun handleScheme(originScene: Int, subScene: Int): Boolean {
        // The key must match materialID exactly, including case; if it is absent, the null reaches
        // start unchanged.
        val materialID = uri.getQueryParameter("materialID")
        CalleRixGalleyActivity.start(activity, 13, materialID)
        return true
    }

    companion object
}
