package account.handlers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.protocol.a_2
import com.renvozo.library.account.util.JsonUtil
import com.renvozo.webview.core.CommonWebView
import java.util.HashMap

class UnbindPhoneProtocol : a_2() {
    override fun e(uri: Uri, activity: Activity?, webView: CommonWebView): Boolean {
        // With no activity there is nothing to launch from, so the request is reported as
        // unhandled.
        if (activity == null) {
            return false
        }
        // The bind screen carries the handler code so that the result script can address this
        // request.
        val handler = ScriptRequestHandler(activity, webView, uri)
        b()?.p(
            AccountSdkBindActivity.v1(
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
            // handle_code is inserted unquoted; if the extra is missing, string concatenation
            // writes null.
            return "javascript:WebviewJsBridge.postMessage({handler: " + intent.getStringExtra(
                "handle_code"
            ) + ", data:" + JsonUtil.toJson(map) + "});"
        }
    }

    override fun a(uri: Uri) {
    }

    override fun d(uri: Uri) {
    }
}
