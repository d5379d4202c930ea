/*
 * Installs a navigation listener on the web view, so later back and close events reach the page as
 * callbacks whose type is "back" or "close". These callbacks use the handler code of the command
 * that registered the listener. execute itself sends nothing right away. If getWebView() returns
 * null, no listener is set, but true is still returned.
 */
package webview.handlers

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta

class NavigationListenerHandler(activity: Activity, commonWebView: CommonWebView, protocol: Uri) :
    WebScriptCommand(activity, commonWebView, protocol) {

    companion object {}

    override fun execute(): Boolean {
        getWebView()?.let { webView ->
            webView.setNavigationListener(object : CommonWebView.NavigationListener {
                override fun onBack() {
                    evaluateJavascript(
                        JsCallbackScript(
                            handlerCode,
                            Meta(),
                            mapOf("type" to "back")
                        )
                    )
                }

                override fun onClose() {
                    evaluateJavascript(
                        JsCallbackScript(
                            handlerCode,
                            Meta(),
                            mapOf("type" to "close")
                        )
                    )
                }
            })
        }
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
