/*
 * Parses the page's share parameters into a ShareEntity and either stores it on the WebView or
 * clears the stored one. It then echoes the model back through the JS callback.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri

import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand

/**
 * 根据页面参数设置或清除 WebView 的分享内容
 *
 * @param protocolUri webview 指令相关的参数
 */
class ShareProtocol(activity: Activity, commonWebView: CommonWebView, protocolUri: Uri) :
        WebScriptCommand(activity, commonWebView, protocolUri) {

    override fun execute(): Boolean {
        requestParams(ShareCallback(ShareEntity::class.java))
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    private inner class ShareCallback(clazz: Class<ShareEntity>) : ModelRequest<ShareEntity>(clazz) {
        override fun onModelParsed(model: ShareEntity) {
            // If the WebView is gone, the command ends here and no JS callback is sent.
            val webView = webView ?: return

            // An image share needs at least one image and an H5 share needs a non-empty link; any
            // other type clears the content. For example, an H5 share with an empty link clears
            // it, yet the model is still echoed.
            if (model.isShareImage()) {
                if (model.images.isEmpty()) {
                    webView.shareEntity = null
                } else {
                    webView.shareEntity = model
                }
            } else if (model.isShareH5()) {
                if (model.link.isEmpty()) {
                    webView.shareEntity = null
                } else {
                    webView.shareEntity = model
                }
            } else {
                webView.shareEntity = null
            }
            evaluateJavascript(JsCallbackScript(handlerCode, Meta(message = "", params = model)))
        }
    }
}
