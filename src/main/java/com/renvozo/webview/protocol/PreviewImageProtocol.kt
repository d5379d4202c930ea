/*
 * Builds a preview URL for a local image and returns it to the page rather than opening anything
 * itself. In basic mode it answers with an error meta. Otherwise the parameters are parsed into
 * Data, and width and height default to the screen size in pixels. The URL reuses the current
 * page's scheme and authority, with local_image_path, width and height as query parameters.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.utils.UnProguard

/**
 * 预览图片
 *
 * @param commonWebView CommonWebView 的实例;
 * @param protocol 传入WebScriptCommand的URI；
 *
 *
 * <b>参数：</b>
 *
 *
 *  * src {String} 图片的绝对路径或 URI
 *  * width {Int} 预览宽度，与 height 同为 0 时取屏幕宽度
 *  * height {Int} 预览高度，与 width 同为 0 时取屏幕高度
 *
 *
 * <b>参数示例：</b>
 * <pre class="prettyprint">
 * {
 * "src":"/sdcard/xxxx.jpg"
 * }
</pre> *
 *
 * <b>回调示例：</b>
 * <pre class="prettyprint">
 * {
 * "path":"https://photo-viewer.example/?local_image_path=%2Fstorage%2Femulated%2F0%2Fxxx.png\u0026width=720\u0026height=1080"
 * }
</pre> *
 *
 * <b>错误码：</b>
 *
 *
 *  * {code: 401001,errorMsg: "Disagree Privacy Policy"}
 *
 *
 */
class PreviewImageProtocol(activity: Activity, commonWebView: CommonWebView, protocol: Uri) : WebScriptCommand(activity, commonWebView, protocol) {
    override fun execute(): Boolean {
        if (CommonWebView.isBasicMode()) {
            evaluateJavascript(JsCallbackScript(handlerCode, Meta(401001, "Disagree Privacy Policy")))
            return true
        }
        requestParams(PreviewImageCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    inner class PreviewImageCallback : ModelRequest<Data>(Data::class.java) {
        override fun onModelParsed(data: Data) {
            val webview = webView ?: return
            val resultMap = HashMap<String, Any?>()
            val webUri = Uri.parse(webview.url)
            val displayMetrics = webview.screenDisplayMetrics
            val previewUri: Uri
            var scheme: String? = webUri.scheme
            var authority: String? = webUri.authority

            // Screen sizes are used only when both values are 0; a single given dimension is kept
            // and the other stays 0. On a 720x1080 screen, a request with only src yields width
            // 720 and height 1080.
            if (0 == data.width && 0 == data.height) {
                data.width = displayMetrics.widthPixels
                data.height = displayMetrics.heightPixels
            }
            if ("file" == scheme) {//当前页面是 file 协议时，改用 https 和固定的预览域名
                scheme = "https"
                authority = "photo-viewer.example"
            }
            // appendQueryParameter encodes values, so /storage/a.png becomes %2Fstorage%2Fa.png.
            // The page URL's path and query are not carried over.
            previewUri = Uri.Builder().scheme(scheme).encodedAuthority(authority).appendQueryParameter("local_image_path", data.path).appendQueryParameter("width", data.width.toString()).appendQueryParameter("height", data.height.toString()).build()
            resultMap["path"] = previewUri.toString()
            // Data is echoed as params after the size defaults were written into it.
            evaluateJavascript(JsCallbackScript(handlerCode, Meta(params = data), resultMap))

        }
    }

    class Data : UnProguard {

        @SerializedName("width")
        var width: Int = 0

        @SerializedName("height")
        var height: Int = 0

        @SerializedName("src")
        var path: String = ""
    }

    companion object {
    }
}
