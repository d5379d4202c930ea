/*
 * Looks up the ModuleAppApi implementation through the router's resolve and asks it to open the
 * photo analysis home module from the given activity. The link's query values are not read, and
 * true is returned.
 */
package com.talralor.genme.scheme.app.handler

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import com.talralor.genme.routingcenter.ModuleAppApi
import router.resolve
import app.scheme.SchemeHandler

class PhotoAnalysisHomeHandler(
    private var uri: Uri,
    private var activity: ComponentActivity,
    private var webView: WebView?
): SchemeHandler {

    override fun handleScheme(originScene: Int, subScene: Int): Boolean {
        resolve(ModuleAppApi::class.java).goPhotoAnalysisHomeModule(activity)
        return true
    }
}
