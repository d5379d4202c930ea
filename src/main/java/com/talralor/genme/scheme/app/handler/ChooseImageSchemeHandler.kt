package com.talralor.genme.scheme.app.handler

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import app.scheme.SchemeHandler
import com.talralor.genme.routingcenter.ModuleAlbumApi
import lotus.resolve

/** Host "chooseImage": the app's album, to pick "count" pictures (one by default). */
class ChooseImageSchemeHandler(
    private val uri: Uri,
    private val activity: ComponentActivity,
    private val webView: WebView?,
) : SchemeHandler {

    override fun handleScheme(sourceType: Int, mode: Int): Boolean {
        val count = uri.getQueryParameter("count")?.toIntOrNull() ?: 1
        resolve(ModuleAlbumApi::class.java).goAlbum(
            activity as? FragmentActivity, sourceType, false, null, null, maxSelectedNum = count
        )
        return true
    }
}
