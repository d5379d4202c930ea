/*
 * Forwards a page's loading command to the script listener, then acknowledges it through the JS
 * callback.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri

import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand

class LoadingListenerProtocol(activity: Activity, private val commonWebView: CommonWebView, protocol: Uri) : WebScriptCommand(activity, commonWebView, protocol) {

    override fun execute(): Boolean {
        val host = protocolUri.host
        val mtScriptListener = commonWebView.mtCommandScriptListener
        // Only the host showLoading triggers onResumeWebView, and any other host counts as finish.
        // With no listener nothing is notified, but the callback still runs.
        if ("showLoading" == host) {
            mtScriptListener?.onResumeWebView()
        } else {
            mtScriptListener?.onFinishLoading()
        }
        evaluateJavascript(JsCallbackScript(handlerCode, Meta()))
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }
}
