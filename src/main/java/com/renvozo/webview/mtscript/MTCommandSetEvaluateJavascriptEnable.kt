/*
 * Handles a page command that turns the web view's evaluateJavascript capability on or off.
 * execute passes an inner handler to requestParams. Once the request is parsed into Data, the
 * handler applies the flag to the web view and then evaluates defaultCmdJsPost as the reply.
 */
package com.renvozo.webview.mtscript

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.utils.UnProguard

/***
 *  参数：value
 *
 *  功能：表示是否允许提供 evaluateJavascript 能力
 *
 *  示例：[mtmobile://setEvaluateJavascriptEnable?callback=__cb_1576568884.581021&cmd=setEvaluateJavascriptEnable&value=true]
 */
class MTCommandSetEvaluateJavascriptEnable(
    activity: Activity,
    commonWebView: CommonWebView,
    protocol: Uri
) : WebScriptCommand(activity, commonWebView, protocol) {

    companion object {}

    override fun isNeedProcessInterval()=false

    override fun execute(): Boolean {
        requestParams(EvaluateJavascriptEnableHandler())
        return true
    }


    /**
     * If the request leaves out value, the flag keeps its default of false, which disables the
     * capability.
     */
    data class Data(
        @SerializedName("value")
        val evaluateJavascriptEnable:Boolean=false
    ):UnProguard


    inner class EvaluateJavascriptEnableHandler:ModelRequest<Data>(Data::class.java){
        override fun onModelParsed(model: Data) {
            // If the web view is already gone, the flag is not applied and no reply script is run.
            val target = webView?:return
            target.setEvaluateJavascriptEnable(model.evaluateJavascriptEnable)
            evaluateJavascript(defaultCmdJsPost)
        }

    }
}
