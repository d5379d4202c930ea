/*
 * A web script command that reads a PermissionRequestParams from the page and asks
 * `appCommandScriptListener` whether privacy is agreed for `model.type`. It then answers the
 * page's callback, named by `handlerCode`, with code 0, the echoed model and a `status` entry.
 */
package zendavan.permission

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.protocol.permission.PermissionRequestParams

class PermissionQueryProtocol(
    activity: Activity,
    commonWebView: CommonWebView,
    protocol: Uri
) : WebScriptCommand(activity, commonWebView, protocol) {

    override fun execute(): Boolean {
        requestParams(QueryHandler(PermissionRequestParams::class.java))
        return true
    }

    /**
     * Returning false turns off the base class's interval handling for this command.
     */
    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    inner class QueryHandler(clazz: Class<PermissionRequestParams>) :
        ModelRequest<PermissionRequestParams>(clazz) {
        override fun onModelParsed(model: PermissionRequestParams) {
            // If the web view is gone, no lookup is made and no reply is sent.
            val commonWebView = webView ?: return
            val status = appCommandScriptListener.isPrivacyAgreed(
                commonWebView.context,
                model.type
            )
            evaluateJavascript(
                JsCallbackScript(
                    handlerCode,
                    Meta(0, "", model),
                    mapOf("status" to status)
                )
            )
        }
    }

    companion object
}
