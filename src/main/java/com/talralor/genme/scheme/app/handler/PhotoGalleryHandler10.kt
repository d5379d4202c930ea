/*
 * Opens CalleRixGalleyActivity with scene value 10 and no further argument, reads nothing from the
 * link, and always returns true to mark the scheme handled.
 */
package com.talralor.genme.scheme.app.handler

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import com.talralor.genme.callerix.activity.CalleRixGalleyActivity
import app.scheme.SchemeHandler

class PhotoGalleryHandler10(
    private var uri: Uri,
    private var activity: ComponentActivity,
    private var webView: WebView?
): SchemeHandler {

    override fun handleScheme(originScene: Int, subScene: Int): Boolean {
        CalleRixGalleyActivity.start(activity, 10)
        return true
    }
}
