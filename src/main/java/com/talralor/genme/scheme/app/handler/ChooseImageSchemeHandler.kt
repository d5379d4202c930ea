package com.talralor.genme.scheme.app.handler

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import app.scheme.SchemeHandler
import com.renvozo.webview.mtscript.CommandResponses
import com.talralor.genme.routingcenter.ModuleAlbumApi
import lotus.resolve
import org.json.JSONArray

/** Host "chooseImage": the app's album, as the web album opens it, to pick "count" pictures (one by default); the picked paths go back to the page. */
class ChooseImageSchemeHandler(
    private val uri: Uri,
    private val activity: ComponentActivity,
    private val webView: WebView?,
) : SchemeHandler {

    override fun handleScheme(sourceType: Int, mode: Int): Boolean {
        val count = uri.getQueryParameter("count")?.toIntOrNull() ?: 1
        val handler = uri.getQueryParameter("handler") ?: "0"
        resolve(ModuleAlbumApi::class.java).goAlbum(
            activity as? FragmentActivity, 4, false, null, null, maxSelectedNum = count
        ) { paths, _ ->
            // a cancel hands back no paths
            webView?.evaluateJavascript(CommandResponses.buildDataResponse(handler, JSONArray(paths).toString()), null)
        }
        return true
    }
}
