/*
 * Tells the page which share channels the host app supports, returning them inside a share entity
 * through the JS callback.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri

import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand

class ShareChannelsProtocol(
        activity: Activity, private val commonWebView: CommonWebView, protocolUri: Uri
) : WebScriptCommand(activity, commonWebView, protocolUri) {

    override fun execute(): Boolean {

        var shareEntity = commonWebView.shareEntity
        // Without stored share content a blank entity is used. It only carries the channel list
        // and is not saved on the WebView.
        if (shareEntity == null) {
            shareEntity = ShareEntity()
        }

        val support = appCommandScriptListener.getShareChannels()
        shareEntity.supportedChannels = support

        evaluateJavascript(JsCallbackScript(handlerCode, Meta(), shareEntity))
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }
}
