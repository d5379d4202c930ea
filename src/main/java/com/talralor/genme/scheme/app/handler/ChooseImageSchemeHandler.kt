package com.talralor.genme.scheme.app.handler

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import app.res.ResourceUtils
import app.scheme.SchemeHandler
import com.talralor.genme.R
import com.renvozo.webview.mtscript.CommandResponses
import com.talralor.genme.routingcenter.ModuleAlbumApi
import lotus.resolve
import org.json.JSONArray
import java.util.Locale

/** Host "chooseImage": the app's album, as the web album opens it, to pick "count" pictures (one by default); the picked paths go back to the page. */
class ChooseImageSchemeHandler(
    private val uri: Uri,
    private val activity: ComponentActivity,
    private val webView: WebView?,
) : SchemeHandler {

    override fun handleScheme(sourceType: Int, mode: Int): Boolean {
        val count = uri.getQueryParameter("count")?.toIntOrNull() ?: 1
        val handler = uri.getQueryParameter("handler") ?: "0"
        // the select bar's tips tell the link's range, as the web album hands its own (else they tell CalleRix's upload range)
        val tips = Bundle().apply { putString("COMMON_PARAM_TIP_STRING", ResourceUtils.getString(R.string.select_media_tips).format(Locale.ENGLISH, 1, count)) }
        resolve(ModuleAlbumApi::class.java).goAlbum(
            activity as? FragmentActivity, 4, false, tips, null, maxSelectedNum = count
        ) { paths, _ ->
            // a cancel hands back no paths
            webView?.evaluateJavascript(CommandResponses.buildDataResponse(handler, JSONArray(paths).toString()), null)
        }
        return true
    }
}
