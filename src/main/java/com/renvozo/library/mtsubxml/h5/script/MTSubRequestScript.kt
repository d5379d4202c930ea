/*
 * Sends a request described by a web page through MTSub.commandRequest and returns the response to
 * that page. execute parses the page's parameters into Model, and RequestCallback passes them to
 * sendCommandRequest. That method fills in a default app_id, prefixes the url with a slash and
 * attaches the current account info. Its AgentCallback packs the response body, status code and
 * headers into a map for the JavaScript callback.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.AgentData
import com.renvozo.library.mtsub.bean.CommandRequestData
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.CommandScriptHandler
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.utils.UnProguard

import java.util.HashMap

import config.AppConfig

class MTSubRequestScript(activity: Activity, webView: CommonWebView, protocolUri: Uri) : WebScriptCommand(
    activity, webView, protocolUri
) {
    private var callback: CommandScriptHandler? = null

    override fun execute(): Boolean {
        requestParams(true, RequestCallback(Model::class.java))
        return true
    }

    fun sendCommandRequest(model: Model) {
        // A page-supplied app_id is kept as is. Only a missing one is filled with the default, and
        // this changes model.data in place.
        if (!model.data.containsKey("app_id")) {
            model.data["app_id"] = AppConfig.defaultAppId
        }
        // The slash is always prepended, so url "user/info" becomes "/user/info".
        MTSub.commandRequest(
            CommandRequestData(
                "/${model.url}",
                model.method,
                model.header,
                model.timeout,
                model.data,
                AccountsBaseUtil.accountInfo()
            ),
            object : MTSub.AgentCallback {
                override fun onAgent(returnBody: AgentData) {
                    val data = hashMapOf<String, Any?>(
                        "data" to returnBody.data,
                        "statusCode" to returnBody.statusCode
                    )
                    // When the response has no headers, the header key is left out entirely rather
                    // than sent empty.
                    returnBody.header?.let { header ->
                        val headerMap = hashMapOf<String, String>()
                        // Headers are copied by index into a plain map. A name that appears more
                        // than once keeps only its last value.
                        repeat(header.size) { index ->
                            headerMap[header.name(index)] = header.value(index)
                        }
                        data["header"] = headerMap
                    }
                    evaluateJavascript(
                        JsCallbackScript(
                            handlerCode,
                            Meta(params = model),
                            data
                        )
                    )
                }
            })
    }

    fun bindCallback(callback: CommandScriptHandler?) {
        this.callback = callback
    }

    inner class RequestCallback(modelClass: Class<Model>) : ModelRequest<Model>(
        modelClass
    ) {
        override fun onModelParsed(model: Model) {
            sendCommandRequest(model)
        }
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    class Model : UnProguard {
        /**
         * The timeout is forwarded unchanged, so a page that omits it sends 0.
         */
        var timeout = 0L
        var url: String = ""
        var method: String = ""
        var header: HashMap<String, String> = hashMapOf()
        var data: HashMap<String, String> = hashMapOf()
        var appId: String = AppConfig.defaultAppId
        var scene: String = ""
    }
}
