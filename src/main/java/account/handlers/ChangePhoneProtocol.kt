/*
 * Handles a change-phone call from a web page by reading a JSON payload that names an analytics
 * event type and its string parameters, then reporting it through AccountAnalytics. handleAction
 * builds a ChangePhoneRequest, whose init block passes a ChangePhoneCallback to requestParams. The
 * callback's parseAndDeliver decodes the value into WebH5Statics and forwards its type and params.
 */
package account.handlers

import android.app.Activity
import android.net.Uri
import analytics.AccountAnalytics
import com.google.gson.annotations.SerializedName
import com.renvozo.library.account.protocol.AccountSdkJsFunChangePhone
import com.renvozo.library.account.protocol.AccountSdkJsFunction
import com.renvozo.library.account.util.JsonUtil
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand

class ChangePhoneProtocol : AccountSdkJsFunction() {
    override fun handleAction(uri: Uri?, activity: Activity?, webView: CommonWebView?): Boolean {
        // The request object is not kept. Its init block registers the callback, so building it is
        // the whole action, and true is returned in every case.
        ChangePhoneRequest(activity, webView, uri)
        return true
    }

    override fun onAttach(uri: Uri?) {
    }

    override fun onDetach(uri: Uri?) {
    }

    private class ChangePhoneRequest(
        activity: Activity?,
        webView: CommonWebView?,
        uri: Uri?
    ) : ScriptRequestHandler(activity, webView, uri) {
        private inner class ChangePhoneCallback(
            modelClass: Class<AccountSdkJsFunChangePhone.Model>?
        ) : WebScriptCommand.ModelRequest<AccountSdkJsFunChangePhone.Model>(modelClass) {
            override fun onModelParsed(model: AccountSdkJsFunChangePhone.Model?) {
            }

            override fun parseAndDeliver(value: String) {
                // When fromJson gives null, the payload is dropped and nothing is reported.
                val statics = JsonUtil.fromJson(value, WebH5Statics::class.java) ?: return
                AccountAnalytics.reportCommonEvent(
                    statics.type,
                    statics.params
                )
            }
        }

        init {
            requestParams(
                ChangePhoneCallback(
                    AccountSdkJsFunChangePhone.Model::class.java
                )
            )
        }
    }

    data class WebH5Statics(
        @SerializedName("type") val type: String,
        @SerializedName("params") val params: Map<String, String>,
    )
}
