package webview.protocol

import android.app.Activity
import android.net.Uri
import app.callback.SdkCallbackHolder
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta

class SchemeIntervalProtocol(activity: Activity, commonWebView: CommonWebView, protocol: Uri) :
        WebScriptCommand(activity, commonWebView, protocol) {

    override fun execute(): Boolean {
        // Basic mode answers the page with 401001 and returns true.
        if (CommonWebView.isBasicMode()) {
            val callbackScript = JsCallbackScript(
                handlerCode, Meta(401001, "Disagree Privacy Policy")
            )
            evaluateJavascript(callbackScript)
            return true
        } else {
            // Without an activity nothing is sent back to the page and true is returned.
            var activity = activity ?: return true

            var callback = SdkCallbackHolder.getCallback()
            if (callback == null) {
                val callbackScript = JsCallbackScript(
                    handlerCode, Meta(403, "Scheme Not Support")
                )
                evaluateJavascript(callbackScript)
            } else {
                // The activity is passed along, unlike SchemeProtocol's onEvent.
                callback.onEventInActivity(activity, object : SdkCallbackHolder.Event {})
            }
        }

        // Both the no-callback and callback paths return false, while basic mode and a missing
        // activity return true.
        return false
    }

    /**
     * This command asks for interval processing; the other scheme commands do not.
     */
    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    companion object {
    }
}
