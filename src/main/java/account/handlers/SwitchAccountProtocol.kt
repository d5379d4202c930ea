/*
 * Opens the account-switch screen when a web page asks for it, then builds the reply that goes
 * back to that page. handleAction ignores repeated calls and records the time and access token in
 * the companion before starting SwitchAccountActivity. addSwitchScript later compares that saved
 * token with the current one. From that it picks a plain notice, a notice carrying the new tokens,
 * or a flag to reload the WebView.
 */
package account.handlers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.SwitchAccountActivity
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.protocol.AccountSdkJsFunction
import com.renvozo.library.account.util.JsonUtil
import com.renvozo.webview.core.CommonWebView

class SwitchAccountProtocol : AccountSdkJsFunction() {

    /**
     * Time of the last accepted call. It is kept per instance, while the time and token snapshots
     * below are shared through the companion.
     */
    private var lastClickTime = 0L

    override fun handleAction(uri: Uri?, activity: Activity?, webView: CommonWebView?): Boolean {
        // Debounce example: calls at 0 ms and 800 ms start the screen once, and a call at 1 200 ms
        // starts it again. The first call always passes because lastClickTime starts at 0.
        val currentTime = System.currentTimeMillis()
        // 对 JS 侧频繁唤起切换界面做防抖处理
        if (currentTime - lastClickTime > 1_000) {
            activity?.run {
                // addSwitchScript compares against these two snapshots, so they must be set before
                // the activity starts.
                lastSwitchTime = System.currentTimeMillis()
                cachedAccessToken = AccountSdkFacade.getAccessToken()
                val handler = ScriptRequestHandler(activity, webView, uri)
                val intent = SwitchAccountActivity.createIntent(this, true)
                intent.putExtra("handle_code", handler.handlerCode)
                listener?.startActivityForResult(intent)
                overridePendingTransition(R.anim.accountsdk_slide_in_right, R.anim.accountsdk_slide_out_left)
            }
            // This is updated even when activity is null, so a call without an activity still
            // starts the one-second window.
            lastClickTime = currentTime
        }
        return true
    }

    companion object {
        private var lastSwitchTime: Long = System.currentTimeMillis()

        private var cachedAccessToken: String? = AccountSdkFacade.getAccessToken()

        fun addSwitchScript(intent: Intent): Intent {
            val handleCode = intent.getStringExtra("handle_code") ?: ""
            val old = cachedAccessToken
            val now = AccountSdkFacade.getAccessToken()
            // Example: if the token changed and the result arrives 60 s after launch, a token
            // script is added. At 200 s only reload_web_view is set and no js_script is added. If
            // the token is unchanged, a plain script with is_switch 0 is added.
            if (old != now) {
                if (System.currentTimeMillis() - lastSwitchTime < 180_000) { // 少于切换最大时间（180s）不重新加载
                    intent.putExtra("js_script", buildTokenSwitchScript(handleCode))
                } else { // 超时重置 WebView
                    intent.putExtra("reload_web_view", true)
                }
            } else {
                intent.putExtra("js_script", buildPlainSwitchScript(handleCode))
            }

            return intent
        }

        /** 构造切换账号后线上页面的通知 */
        fun buildPlainSwitchScript(handleCode: String): String {
            return "javascript:WebviewJsBridge.postMessage({" +
                    "handler: " + handleCode + ", " +
                    "data:{\"is_switch\":" + 0 + "}});"
        }

        /** 构造切换账号后线上页面的通知 */
        fun buildTokenSwitchScript(handleCode: String): String {
            // The token values are read when this runs, not taken from the snapshot. handleCode is
            // pasted into the script text as-is, without quotes.
            return "javascript:WebviewJsBridge.postMessage({" +
                    "handler: " + handleCode + ", " +
                    "data:" + JsonUtil.toJson(
                        mapOf(
                            "is_switch" to 1,
                            "access_token" to AccountSdkFacade.getAccessToken(),
                            "refresh_token" to AccountSdkFacade.getRefreshToken(),
                            "expires_at" to AccountSdkFacade.getExpiresAt(),
                            "refresh_expires_at" to AccountSdkFacade.getRefreshExpiresAt()
                        )
                    ) + "});"
        }
    }

    override fun onAttach(uri: Uri?) {
    }

    override fun onDetach(uri: Uri?) {
    }
}
