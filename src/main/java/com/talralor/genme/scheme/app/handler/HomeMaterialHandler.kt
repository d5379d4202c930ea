/*
 * Opens the home screen with scene 14 and the link's materialId query value, then returns true.
 */
package com.talralor.genme.scheme.app.handler

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.talralor.genme.HomeActivity
import app.scheme.SchemeHandler

/**
 * 携带素材id打开首页
 */
class HomeMaterialHandler(
    private var uri: Uri,
    private var activity: Activity,
   private var webView: WebView?
): SchemeHandler {

    override fun handleScheme(originScene: Int, subScene: Int): Boolean {
        // The key is materialId with a lower-case d; a missing key gives null, which is passed on
        // as is.
        val materialId = uri.getQueryParameter("materialId")
        HomeActivity.start(
            activity = activity,
            scene = 14,
            materialId = materialId
        )
        return true
    }
}
