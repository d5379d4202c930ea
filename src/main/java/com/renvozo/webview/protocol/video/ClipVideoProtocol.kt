/*
 * Handles a web-page request to cut a stretch out of a local video file. The parameters are parsed
 * into RequestParams and checked for an existing src file and a non-negative startTime. A
 * coroutine on the web view's scope then asks videoScriptListener to write the clip to a fresh
 * cache path. Every outcome, success or failure, goes back to the page as one JsCallbackScript
 * under the same handlerCode, with the parsed model echoed in its Meta.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.FileCacheManager
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.utils.UnProguard
import java.io.File
import kotlinx.coroutines.launch

/**
 * 视频剪切 JsBridge接口
 */
class ClipVideoProtocol(activity: Activity, commonWebView: CommonWebView, protocol: Uri) :
    WebScriptCommand(activity, commonWebView, protocol) {

    /**
     * These are the failure codes sent in Meta; 500 covers both a false result from clipVideo and
     * any exception that is not a ProtocolException.
     */
    companion object {
        const val ERROR_CODE_CLIP_FAIL: Int = 500
        const val ERROR_CODE_INVALID_PARAMETER: Int = 422
    }

    override fun execute(): Boolean {
        requestParams(object : ModelRequest<RequestParams>(RequestParams::class.java) {
            override fun onModelParsed(model: RequestParams) {
                // Without a live web view there is nowhere to send a callback, so the request is
                // dropped silently.
                val webView = webView ?: return

                // An empty path and a path with no file behind it both get code 404.
                if (model.src.isEmpty() || !File(model.src).exists()) {
                    evaluateJavascript(
                        JsCallbackScript(
                            handlerCode, Meta(
                                404, "file not found!", model
                            )
                        )
                    )
                    return
                }

                // Only the lower bound is checked here; endTime, whose default is -1.0, is passed
                // on unchecked. For a startTime of -0.5 the page gets 422 with the message
                // "Invalid Parameter Value. startTime(-0.5) < 0".
                if (model.startTime < 0) {
                    val msg = "Invalid Parameter Value. startTime(" + model.startTime + ") < 0"
                    evaluateJavascript(
                        JsCallbackScript(
                            handlerCode, Meta(
                                ERROR_CODE_INVALID_PARAMETER, msg, model
                            )
                        )
                    )
                    return
                }

                webView.viewScope.launch {
                    val videoPath = FileCacheManager.createVideoPath(webView)
                    try {
                        val success = videoScriptListener.clipVideo(
                            webView.context, model.src, model.startTime, model.endTime, videoPath
                        )

                        if (success) {
                            // On success the page gets tempFilePath and the output file's byte
                            // length, which is read after clipVideo has returned.
                            evaluateJavascript(
                                JsCallbackScript(
                                    handlerCode, Meta(params = model),
                                    mapOf(
                                        "tempFilePath" to videoPath,
                                        "size" to File(videoPath).length()
                                    )
                                )
                            )
                        } else {
                            evaluateJavascript(
                                JsCallbackScript(
                                    handlerCode, Meta(
                                        ERROR_CODE_CLIP_FAIL, "clip fail", model
                                    )
                                )
                            )
                        }
                    } catch (e: ProtocolException) {
                        // A ProtocolException keeps its own code and message, while every other
                        // exception is reported as 500 with its message.
                        evaluateJavascript(
                            JsCallbackScript(
                                handlerCode, Meta(e.code, e.message, model)
                            )
                        )
                    } catch (e: Exception) {
                        evaluateJavascript(
                            JsCallbackScript(
                                handlerCode, Meta(ERROR_CODE_CLIP_FAIL, e.message, model)
                            )
                        )
                    }
                }
            }
        })
        // Returns without waiting for the clip, which finishes later in the launched coroutine.
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    class RequestParams : UnProguard {
        @SerializedName("src")
        var src: String = ""

        @SerializedName("startTime")
        var startTime: Double = 0.0

        /**
         * This default is used when the page sends no endTime, and it is handed to clipVideo as
         * is.
         */
        @SerializedName("endTime")
        var endTime: Double = -1.0
    }


}
