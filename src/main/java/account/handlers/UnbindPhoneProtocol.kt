/*
 * Starts the bind screen in unbind-phone mode when a web page asks, and builds the script that
 * tells the page the phone was unbound. handleAction returns false when there is no activity.
 * Otherwise it puts a new handler code into the intent, and buildUnbindScript later reads that
 * code back from the handle_code extra.
 */
package account.handlers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.protocol.AccountSdkJsFunction
import com.renvozo.library.account.util.JsonUtil
import com.renvozo.webview.core.CommonWebView
import java.util.HashMap

class UnbindPhoneProtocol : AccountSdkJsFunction() {
    override fun handleAction(uri: Uri, activity: Activity?, webView: CommonWebView): Boolean {
        if (activity == null) {
            return false
        }
        val handler = ScriptRequestHandler(activity, webView, uri)
        listener?.startActivityForResult(
            AccountSdkBindActivity.createIntent(
                activity,
                BindUIMode.UNBIND_PHONE,
                handler.handlerCode
            )
        )
        return true
    }

    companion object {
        fun buildUnbindScript(intent: Intent): String {
            val map = HashMap<String, Any>()
            map["is_unbind"] = true
            return "javascript:WebviewJsBridge.postMessage({handler: " + intent.getStringExtra(
                "handle_code"
            ) + ", data:" + JsonUtil.toJson(map) + "});"
        }
    }

    override fun onAttach(uri: Uri) {
    }

    override fun onDetach(uri: Uri) {
    }
}
