package webview.protocol

import android.app.Activity
import android.net.Uri
import app.callback.SdkCallbackHolder
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta

class SchemeProtocol(activity: Activity, commonWebView: CommonWebView, protocol: Uri) :
        WebScriptCommand(activity, commonWebView, protocol) {

    override fun execute(): Boolean {
        // Basic mode replies 401001; otherwise a missing callback replies 403, and only a
        // registered callback receives the event.
        if (CommonWebView.isBasicMode()) {
            val callbackScript = JsCallbackScript(
                handlerCode, Meta(401001, "Disagree Privacy Policy")
            )
            evaluateJavascript(callbackScript)
        } else {
            var callback = SdkCallbackHolder.getCallback()
            if (callback == null) {
                val callbackScript = JsCallbackScript(
                    handlerCode, Meta(403, "Scheme Not Support")
                )
                evaluateJavascript(callbackScript)
            } else {
                callback.onEvent(object : SdkCallbackHolder.Event {})
            }
        }

        // Returns true on every path.
        return true
    }

    /**
     * Unlike SchemeIntervalProtocol, this command does not ask for interval processing.
     */
    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    companion object {
    }
}
