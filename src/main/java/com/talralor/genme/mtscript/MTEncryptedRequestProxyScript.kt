/*
 * Proxies a network request from a web page through the host's command listener and sends the
 * answer back to the page. The protocol URI's host picks the mode: "encryptedpostproxy" sends the
 * page's data as request parameters, and any other host appends the data to the URL as a query
 * string. Fields set while parsing in execute carry the URL, parameters, loading flag and timeout
 * into handleRequest, which runs the request in the background. A valid answer is optionally
 * cached under cache_key and posted with the handler code; anything else gets code 110.
 */
package com.talralor.genme.mtscript

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.CommandContext
import com.renvozo.webview.mtscript.CommandResponses
import com.renvozo.webview.utils.KotlinKtx
import com.renvozo.webview.utils.ModuleDownloadUtils
import com.renvozo.webview.utils.UnProguard
import java.net.URLEncoder

class MTEncryptedRequestProxyScript(activity: Activity, view: CommonWebView, protocolUri: Uri) : BaseMtScript(activity, view, protocolUri) {

    /**
     * Written in onModelParsed before handleRequest starts, then read from the background block.
     */
    private var requestUrl: String? = null
    private var parameters: HashMap<String, String>? = null
    private var showLoading = false
    /**
     * The model's own default of 0 overwrites this, and a value of 0 or less leaves the
     * CommandContext timeout unset.
     */
    private var timeoutInterval = 20000

    override fun execute(): Boolean {
        requestParams(object : ModelRequest<Model>(Model::class.java) {
            override fun onModelParsed(model: Model) {
                val protocolUri = this@MTEncryptedRequestProxyScript.protocolUri ?: return
                val host = protocolUri.host
                // The match is exact and case-sensitive, so any other host falls through to the
                // query-string mode.
                val isEncryptedPostProxy = host != null && "encryptedpostproxy" == host
                requestUrl = model.url
                // No URL, no request: the page gets the proxies' failure code, 110.
                if (TextUtils.isEmpty(requestUrl)) {
                    doJsPostMessage(CommandResponses.buildCodeResponse(handlerCode, 110))
                    return
                }
                showLoading = model.show_loading
                timeoutInterval = model.timeoutInterval
                val cacheKey = model.cache_key

                if (showLoading) {
                    commandListener?.setLoadingVisible(activity, true)
                }

                if (isEncryptedPostProxy) {
                    // parameters is the model's own map, so removing sign and timestamp changes it
                    // in place; in both modes the page's copies of these keys are dropped.
                    parameters = model.data
                    parameters?.remove("sign")
                    parameters?.remove("timestamp")
                } else {
                    val data = model.data
                    data?.remove("sign")
                    data?.remove("timestamp")
                    // For example, url "/api" with data {a=1} becomes "/api?a=1"; a null or empty
                    // map appends nothing.
                    requestUrl += buildQueryString(data) ?: ""
                }
                handleRequest(isEncryptedPostProxy, cacheKey)
            }
        })
        return true
    }

    /** As the plain proxy's performRequest: the host adds and signs its common params, the answer goes back to the page. */
    private fun handleRequest(isEncryptedPostProxy: Boolean, cacheKey: String?) {
        val commandContext = CommandContext()
        commandContext.isWithCommonParams = true
        commandContext.url = requestUrl
        if (timeoutInterval > 0) {
            commandContext.timeout = timeoutInterval.toLong()
        }
        KotlinKtx.runInBackground {
            val result = if (isEncryptedPostProxy) {
                commandListener?.buildResponseWithParams(activity, requestUrl, parameters, null, commandContext)
            } else {
                commandListener?.buildJsonResponse(activity, requestUrl, null, commandContext)
            }
            // The result is spliced unquoted as the data value of the script, and it is cached
            // only when the data is valid.
            if (result != null && ModuleDownloadUtils.isValidData(result)) {
                if (!TextUtils.isEmpty(cacheKey)) {
                    ModuleDownloadUtils.putStorage(cacheKey, result)
                }
                doJsPostMessage("javascript:MTJs.postMessage({handler: $handlerCode, data: $result});")
            } else {
                doJsPostMessage(CommandResponses.buildCodeResponse(handlerCode, 110))
            }
            // The loading indicator is hidden on the main thread whether the request succeeded or
            // not.
            if (showLoading) {
                runOnMainThread { commandListener?.setLoadingVisible(activity, false) }
            }
        }
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    class Model : UnProguard {
        var url: String? = null
        var data: HashMap<String, String>? = null
        var show_loading = false
        var cache_key: String? = null
        var timeoutInterval: Int = 0
    }

    companion object {
        /**
         * Builds "?k1=v1&k2=v2" from pairs whose key and value are both non-empty, URL-encoding
         * each one, so {q="a b"} gives "?q=a+b". It returns null for a null or empty map, or when
         * no pair qualifies. Pair order follows HashMap iteration.
         */
        fun buildQueryString(parameters: HashMap<String, String>?): String? {
            var query: String? = null

            if (parameters != null && !parameters.isEmpty()) {
                try {
                    for (key in parameters.keys) {
                        val value = parameters[key]
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            query = if (TextUtils.isEmpty(query)) {
                                "?".plus(URLEncoder.encode(key)).plus("=").plus(URLEncoder.encode(value))
                            } else {
                                query.plus("&").plus(URLEncoder.encode(key)).plus("=").plus(URLEncoder.encode(value))
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return query
        }
    }
}
