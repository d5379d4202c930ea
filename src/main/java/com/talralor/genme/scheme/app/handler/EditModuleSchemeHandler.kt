package com.talralor.genme.scheme.app.handler

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import app.scheme.SchemeHandler
import com.talralor.genme.callerix.activity.CalleRixGalleyActivity
import com.talralor.genme.routingcenter.ModuleEditApi
import router.resolve

/**
 * Opens an editor module: on the photo named by the "path" query parameter through ModuleEditApi,
 * or, without one, on a photo picked first in the gallery (entry code 8 with the module name).
 */
open class EditModuleSchemeHandler(
    private val uri: Uri,
    private val activity: ComponentActivity,
    private val webView: WebView?,
    private val module: String,
) : SchemeHandler {

    override fun handleScheme(sourceType: Int, mode: Int): Boolean {
        val path = uri.getQueryParameter("path")
        val host = activity as? FragmentActivity
        if (path.isNullOrEmpty() || host == null) {
            CalleRixGalleyActivity.start(activity, 8, module)
            return true
        }
        val api = resolve(ModuleEditApi::class.java)
        val source = uri.getQueryParameter("source")
        when (module) {
            "retouch" -> api.goBeautyModule(host, path, source)
            "body" -> api.goBodyModule(host, path, source)
            "eraser" -> api.goEraserModule(host, path)
            "enhance" -> api.goEnhanceModule(host, path)
            "crop" -> api.goCropModule(host, path)
            "adjust" -> api.goAdjustModule(host, path)
            "filter" -> api.goFilterModule(host, path, source)
            "background" -> api.goBackgroundModule(host, path, source)
            "aiexpand" -> api.goExpandModule(host, path)
            else -> api.goMainActivity(host, path)
        }
        return true
    }
}
