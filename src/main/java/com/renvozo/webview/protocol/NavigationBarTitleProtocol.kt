/*
 * Forwards a page title from JavaScript to the web view's script listener and answers the callback
 * with the parsed parameters. execute returns true and leaves the work to
 * NavigationBarTitleCallback, which runs after parsing.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.utils.UnProguard

/**
 * 设置导航条标题
 *
 * @param commonWebView CommonWebView 的实例;
 * @param protocol 传入WebScriptCommand的URI；
 *
 *
 * <b>参数：</b>
 *
 *
 *  * title {String} 页面标题
 *
 *
 * <b>参数示例：</b>
 * <pre class="prettyprint">
 * {
 * "title": "测试"
 * }
</pre> *
 *
 */
class NavigationBarTitleProtocol(activity: Activity, commonWebView: CommonWebView, protocol: Uri) : WebScriptCommand(activity, commonWebView, protocol) {
    override fun execute(): Boolean {
        requestParams(NavigationBarTitleCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    inner class NavigationBarTitleCallback : ModelRequest<NavigationBarTitleData>(NavigationBarTitleData::class.java) {
        override fun onModelParsed(data: NavigationBarTitleData) {
            // Without a web view nothing is forwarded and the callback is not answered. With a
            // null listener the callback is still answered.
            val commonWebView = webView ?: return
            commonWebView.mtCommandScriptListener?.onReceivedTitle(commonWebView, data.title)
            evaluateJavascript(JsCallbackScript(handlerCode, Meta(params = data)))

        }
    }

    class NavigationBarTitleData : UnProguard {
        @SerializedName("title")
        var title: String = ""
    }

    companion object {
    }
}
