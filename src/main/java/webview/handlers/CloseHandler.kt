/*
 * Closes the hosting activity when the page asks, letting the web view's command-script listener
 * finish it if there is one and calling finish directly otherwise, then sends an empty callback to
 * the page.
 */
package webview.handlers

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta

class CloseHandler(activity: Activity, private val webView: CommonWebView, protocol: Uri) :
    WebScriptCommand(activity, webView, protocol) {

    companion object

    fun getCommonWebView(): CommonWebView {
        return webView
    }

    override fun execute(): Boolean {
        // The Elvis falls back to finish() when there is no listener or its finishActivity call
        // yields null.
        activity?.let {
            (getCommonWebView().getMTCommandScriptListener()?.finishActivity(it)) ?: run { it.finish() }
        }
        // The callback is sent after the close request and also when activity is null.
        evaluateJavascript(JsCallbackScript(handlerCode, Meta()))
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
