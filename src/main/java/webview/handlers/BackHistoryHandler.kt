/*
 * Answers a web page's request for its navigation history by calling back into JavaScript with the
 * number of entries behind and ahead of the current one, together with the web view's
 * isNavigatorBack and isNavigatorClose flags.
 */
package webview.handlers

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta

class BackHistoryHandler(activity: Activity, private val webView: CommonWebView, protocol: Uri) :
    WebScriptCommand(activity, webView, protocol) {

    companion object {}

    override fun execute(): Boolean {
        // Example: with 4 history entries and currentIndex 2, backHistoryLength is 2 and
        // forwardHistoryLength is 4 - 2 - 1 = 1.
        val currentIndex = webView.copyBackForwardList().currentIndex
        val backListSize = webView.copyBackForwardList().size
        evaluateJavascript(
            JsCallbackScript(
                handlerCode, Meta(),
                mapOf(
                    "backHistoryLength" to currentIndex,
                    "forwardHistoryLength" to backListSize - currentIndex - 1,
                    "proxyBack" to webView.isNavigatorBack,
                    "proxyClose" to webView.isNavigatorClose
                )
            )
        )
        return true
    }

    /**
     * 是否需要处理请求间隔
     * @return 是否需要处理请求间隔
     */
    override fun isNeedProcessInterval(): Boolean {
        return false
    }
}
