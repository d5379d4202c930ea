/*
 * Answers a web page's request for details about a local video file and sends them back as a
 * JavaScript callback keyed by handlerCode. In basic mode the request is refused before its
 * parameters are read. Otherwise the parsed src is handled on the web view's coroutine scope with
 * the IO dispatcher: the file must exist, and then videoScriptListener supplies the info. Every
 * outcome is reported to the page (success, null info, exception or a missing file), except when
 * the web view is already gone.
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
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoInfoProtocol(
    activity: Activity,
    commonWebView: CommonWebView,
    protocol: Uri
) : WebScriptCommand(activity, commonWebView, protocol) {

    companion object {}

    override fun isNeedProcessInterval() = false

    override fun execute(): Boolean {
        // Basic mode is checked before any parsing, so a page that hasn't cleared the privacy gate
        // gets 401001 and the listener is never asked.
        if (CommonWebView.isBasicMode()) {
            evaluateJavascript(
                JsCallbackScript(
                    handlerCode, Meta(401001, "Disagree Privacy Policy")
                )
            )
            return true
        }
        requestParams(object : ModelRequest<RequestParams>(RequestParams::class.java) {
            override fun onModelParsed(model: RequestParams) {
                val view = webView ?: return
                // File checks and the info lookup run on Dispatchers.IO, and the callbacks are
                // evaluated from that coroutine as well.
                view.viewScope.launch(Dispatchers.IO) {
                    // A missing file yields 404 with the request echoed back, and getVideoInfo is
                    // not called.
                    if (!File(model.src).exists()) {
                        evaluateJavascript(
                            JsCallbackScript(
                                handlerCode,
                                Meta(404, "not found", model)
                            )
                        )
                        return@launch
                    }
                    try {
                        val videoInfo = videoScriptListener.getVideoInfo(view, model.src)
                        // Non-null info becomes the callback payload, with the request parameters
                        // placed in Meta; null info is reported as 500 "failed".
                        if (videoInfo != null) {
                            evaluateJavascript(
                                JsCallbackScript(
                                    handlerCode,
                                    Meta(params = model), videoInfo
                                )
                            )
                        } else {
                            evaluateJavascript(
                                JsCallbackScript(
                                    handlerCode,
                                    Meta(500, "failed", model)
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // An exception from the listener is caught and its toString() becomes the
                        // error message under code 500.
                        evaluateJavascript(
                            JsCallbackScript(
                                handlerCode,
                                Meta(500, e.toString(), model)
                            )
                        )
                    }
                }
            }
        })
        return true
    }

    /**
     * Parsed by Gson from the "src" key only; it stays an empty string when the key is absent.
     */
    internal class RequestParams : UnProguard {
        /**
         * 本利视频
         */
        @SerializedName(value = "src")
        var src = ""
    }
}
