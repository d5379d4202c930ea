/*
 * A web script command that reads a PermissionRequestParams from the page and records its
 * privacy-agreed flag through `appCommandScriptListener` for `model.type`. A missing status is
 * stored as false. The page's callback then gets code 0 and the echoed model, with no extra data.
 */
package zendavan.permission

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.protocol.permission.PermissionRequestParams

class PermissionUpdateProtocol(
    activity: Activity,
    commonWebView: CommonWebView,
    protocol: Uri
) : WebScriptCommand(activity, commonWebView, protocol) {


    override fun execute(): Boolean {
        requestParams(UpdateHandler(PermissionRequestParams::class.java))
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    inner class UpdateHandler(clazz: Class<PermissionRequestParams>) :
        ModelRequest<PermissionRequestParams>(clazz) {
        override fun onModelParsed(model: PermissionRequestParams) {
            // Without a web view, nothing is stored and the page gets no reply.
            val commonWebView = webView ?: return
            appCommandScriptListener.setPrivacyAgreed(
                commonWebView.context,
                model.type,
                model.status ?: false
            )

            // The reply is only sent after `setPrivacyAgreed` returns.
            evaluateJavascript(
                JsCallbackScript(
                    handlerCode,
                    Meta(0, "", model)
                )
            )
        }
    }

    companion object
}
