/*
 * Bridges a change-phone request from web script to the bind screens, and builds the scripts that
 * report results back to the page. handleAction constructs a ChangePhoneRequest, whose init asks
 * for parameters. When the handler code is empty, the bind screen opens right away; otherwise
 * opening waits for the parameter callback. Either path starts a verify-phone bind screen that
 * carries a change-phone intent. The two companion builders turn an intent's handle_code extra and
 * a result map into a javascript: URL that posts to WebviewJsBridge.
 */
package com.renvozo.library.account.protocol

import android.app.Activity
import android.content.Intent
import android.net.Uri
import account.handlers.ScriptRequestHandler
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.util.JsonUtil
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.utils.UnProguard
import org.json.JSONObject

class AccountSdkJsFunChangePhone : AccountSdkJsFunction() {

    companion object {

        /**
         * The data depends on the case. Under review, it carries is_under_review, phone_cc and
         * phone; otherwise it holds only a non-empty code; with neither, the map stays empty.
         * Example: handle_code 7 and code 123 give
         * javascript:WebviewJsBridge.postMessage({handler: 7, data: followed by the JSON of the
         * map with code 123 and then });
         */
        fun buildVerifyScript(
            intent: Intent,
            isUnderReview: Boolean,
            code: String?,
            phoneCC: String?,
            phone: String?
        ): String {
            val data = hashMapOf<String, Any?>()
            if (isUnderReview) {
                data["is_under_review"] = true
                data["phone_cc"] = phoneCC
                data["phone"] = phone
            } else if (!code.isNullOrEmpty()) {
                data["code"] = code
            }
            return (
                "javascript:WebviewJsBridge.postMessage(" +
                    "{handler: ${
                        intent.getStringExtra(
                            "handle_code"
                        )
                    }, data:" + JsonUtil.toJson(data) + "});"
                )
        }

        fun buildChangePhoneScript(intent: Intent, phoneCC: String, phoneNum: String): String {
            val data = hashMapOf<String, Any>()
            data["phone"] = phoneNum
            data["phone_cc"] = phoneCC
            data["is_changed"] = true

            return (
                "javascript:WebviewJsBridge.postMessage(" +
                    "{handler: ${
                        intent.getStringExtra(
                            "handle_code"
                        )
                    }, data:" + JsonUtil.toJson(data) + "});"
                )
        }
    }

    override fun handleAction(uri: Uri, activity: Activity?, webView: CommonWebView): Boolean {
        if (activity == null) {
            return false
        }

        // Constructing the request runs its init, which calls requestParams, before handlerCode is
        // read here.
        val handlerCode = ChangePhoneRequest(activity, webView, uri, activity, webView, uri).handlerCode
        // handlerCode 为空时直接跳转,否则在参数回调中跳转
        if (handlerCode.isNullOrEmpty()) {
            launchBindActivity(activity, handlerCode)
        }
        return true
    }

    private fun launchBindActivity(activity: Activity, handlerCode: String) {
        val intent = AccountSdkBindActivity.createIntent(
            activity,
            BindUIMode.VERIFY_BIND_PHONE,
            handlerCode
        )

        // The change-phone intent is nested under next_intent of the verify-phone intent, and both
        // use the same handlerCode.
        intent.putExtra(
            "next_intent",
            AccountSdkBindActivity.createIntent(activity, BindUIMode.CHANGE_PHONE, handlerCode)
        )
        listener.startActivityForResult(intent)
    }

    inner class ChangePhoneRequest(
        private val activity: Activity,
        private val webView: CommonWebView,
        private val uri: Uri,
        activity1: Activity,
        webView1: CommonWebView,
        uri1: Uri
    ) :
        ScriptRequestHandler(
            activity1,
            webView1,
            uri1
        ) {

        init {
            requestParams(ChangePhoneModelCallback(Model::class.java))
        }

        inner class ChangePhoneModelCallback(clazz: Class<Model>) : WebScriptCommand.ModelRequest<Model>(clazz) {

            /**
             * JSONObject throws on text that is not a JSON object, so launchBindActivity runs only
             * for parameters that parse.
             */
            override fun parseAndDeliver(value: String) {
                JSONObject(value)
                launchBindActivity(activity, handlerCode)
            }

            override fun onModelParsed(model: Model?) {
            }
        }
    }

    class Model : UnProguard

    override fun onAttach(uri: Uri) {
    }

    override fun onDetach(uri: Uri) {
    }
}
