/*
 * Handles a web-page request to compress a local video into a new cache file. Unless the web view
 * is in basic mode, the parameters are parsed into CompressVideoParams and the src file is
 * checked. A coroutine on the main dispatcher then calls videoScriptListener.compressVideo with
 * the activity, the model and a fresh output path. The page receives one JsCallbackScript under
 * handlerCode per request, and here Meta does not echo the parameters back.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.FileCacheManager
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.protocol.exception.ProtocolException
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 压缩视频 JsBridge接口
 */
class CompressVideoProtocol(activity: Activity, commonWebView: CommonWebView, protocol: Uri) :
    WebScriptCommand(activity, commonWebView, protocol) {

    override fun execute(): Boolean {
        // In basic mode nothing is parsed or compressed, and the page is answered at once with
        // code 401001.
        if (CommonWebView.isBasicMode()) {
            evaluateJavascript(
                JsCallbackScript(
                    handlerCode, Meta(
                        401001, "Disagree Privacy Policy"
                    )
                )
            )
            return true
        }

        requestParams(object : ModelRequest<CompressVideoParams>(CompressVideoParams::class.java) {
            override fun onModelParsed(model: CompressVideoParams) {
                // Both a web view and an activity are needed, the activity because compressVideo
                // takes it; if either is gone, the request is dropped with no callback.
                val webView = webView ?: return
                val activity = activity ?: return
                if (model.src.isEmpty() || !File(model.src).exists()) {
                    evaluateJavascript(
                        JsCallbackScript(
                            handlerCode, Meta(
                                404, "file not found.", model
                            )
                        )
                    )
                    return
                }

                // The coroutine starts on Dispatchers.Main, so the callbacks that follow
                // compressVideo also run on the main thread.
                webView.viewScope.launch(Dispatchers.Main) {
                    val videoPath = FileCacheManager.createVideoPath(webView)
                    try {
                        val success = videoScriptListener.compressVideo(activity, model, videoPath)
                        if (success) {
                            evaluateJavascript(
                                JsCallbackScript(
                                    handlerCode, Meta(), mapOf(
                                        "tempFilePath" to videoPath,
                                        "size" to File(videoPath).length()
                                    )
                                )
                            )
                        } else {
                            evaluateJavascript(
                                JsCallbackScript(
                                    handlerCode, Meta(
                                        ERROR_CODE_COMPRESS_FAIL, "compressVideo fail"
                                    )
                                )
                            )
                        }
                    } catch (e: ProtocolException) {
                        evaluateJavascript(
                            JsCallbackScript(
                                handlerCode, Meta(e.code, e.message)
                            )
                        )
                    } catch (e: Exception) {
                        // A generic failure still reports tempFilePath and size; if nothing was
                        // written, File.length() gives 0 for the missing file.
                        evaluateJavascript(
                            JsCallbackScript(
                                handlerCode, Meta(
                                    ERROR_CODE_COMPRESS_FAIL, e.toString()
                                ), mapOf(
                                    "tempFilePath" to videoPath,
                                    "size" to File(videoPath).length()
                                )
                            )
                        )
                    }
                }
            }
        })
        // Returns false once the parameter request is set up, while the basic-mode branch returns
        // true; neither path waits for compression to finish.
        return false
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    companion object {
        /**
         * This code is sent both for a false result from compressVideo and for any exception other
         * than a ProtocolException.
         */
        const val ERROR_CODE_COMPRESS_FAIL: Int = 500
    }
}
