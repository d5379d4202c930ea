/*
 * Answers a page's request for a preview address without opening any native screen. A local_media
 * URL is built from the current page's URL with the requested src as the video query parameter,
 * then returned through a JavaScript callback with code 0.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.utils.UnProguard

class PreviewVideoProtocol(
    activity: Activity,
    commonWebView: CommonWebView,
    protocol: Uri,
) : WebScriptCommand(activity, commonWebView, protocol) {
    override fun execute(): Boolean {
        requestParams(PreviewVideoRequestHandler(RequestParams::class.java))
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    private inner class PreviewVideoRequestHandler(clazz: Class<RequestParams>) : ModelRequest<RequestParams>(clazz) {
        override fun onModelParsed(model: RequestParams) {
            val uri = Uri.parse(webView.url)
            var scheme = uri.scheme
            var encodedAuthority = uri.authority
            if (scheme == "file") {
                scheme = "https"
                encodedAuthority = "preview-video.example"
            }
            val localMediaPageUrl = Uri.Builder()
                .scheme(scheme)
                .encodedAuthority(encodedAuthority)
                .path("local_media")
                .appendQueryParameter("video", model.src)
                .build().toString()

            val data = mapOf("path" to localMediaPageUrl)
            val callbackCode = JsCallbackScript(handlerCode, Meta(0, "", model), data)
            evaluateJavascript(callbackCode)
        }
    }

    class RequestParams : UnProguard {
        /**
         * 资源路径。
         */
        @SerializedName("src")
        var src: String = ""
    }
}
