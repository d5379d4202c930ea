/*
 * Serves a web page's request-proxy command. The command's JSON arguments are parsed into
 * RequestParams, turned into an OkHttp request and client, and the call runs on the IO dispatcher
 * inside the web view's scope. The outcome, whether a response or a caught exception mapped to a
 * status code, is packed into Meta and ResponseData and sent back through evaluateJavascript with
 * handlerCode. The companion object holds one cookie jar that every instance and every client
 * built here share, so cookies set by one proxied call are sent on later matching calls. The
 * private HeaderInterceptor at the end adds the page's headers and the web view's user agent.
 */
package com.renvozo.webview.protocol.proxy

import android.app.Activity
import android.net.Uri
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.protocol.network.ContinuationCallback
import com.renvozo.webview.utils.JsonUtils
import com.renvozo.webview.utils.UnProguard
import interceptors.ActivityInterceptor
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Performs HTTP requests on behalf of the web page and returns the result to its callback.
 */
class RequestProxyProtocol(activity: Activity, commonWebView: CommonWebView, protocolUri: Uri) : WebScriptCommand(activity, commonWebView, protocolUri) {
    companion object {
        /**
         * One store for the whole process. Both methods are synchronized on this object, so reads
         * and replacements of cookiesCache don't interleave between concurrent calls.
         */
        private val cookieJar: CookieJar = object : CookieJar {
            val cookiesCache: ArrayList<Cookie> = ArrayList()

            @Synchronized
            override fun loadForRequest(url: HttpUrl): List<Cookie> {
                // Returns a fresh list of each cached cookie that Cookie.matches accepts for the
                // URL. With an empty cache the request carries no cookies.
                val cookiesWithUrl: MutableList<Cookie> = ArrayList()
                for (cookie in cookiesCache) {
                    if (cookie.matches(url)) {
                        cookiesWithUrl.add(cookie)
                    }
                }
                return cookiesWithUrl
            }

            @Synchronized
            override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                for (newCookie in cookies) {
                    var oldCookie: Cookie? = null
                    // compare with each cookie inside cookiesCache
                    for (i in cookiesCache.indices) {
                        val cookie = cookiesCache[i]
                        // A cached cookie is replaced only when all seven of these fields are
                        // equal. A cookie that differs in any of them, such as secure, is kept
                        // alongside the new one. If several entries match, only the last one found
                        // is removed.
                        if (newCookie.name == cookie.name
                            && newCookie.domain == cookie.domain
                            && newCookie.path == cookie.path
                            && newCookie.secure == cookie.secure
                            && newCookie.httpOnly == cookie.httpOnly
                            && newCookie.hostOnly == cookie.hostOnly
                            && newCookie.persistent == cookie.persistent
                        ) {
                            oldCookie = cookie
                        }
                    }
                    if (oldCookie != null) {
                        cookiesCache.remove(oldCookie)
                    }
                    // The new cookie is always appended at the end, so a replaced cookie moves to
                    // the back of the list.
                    cookiesCache.add(newCookie)
                }
            }
        }

        /**
         * Runs when the page lists Gnum-Token in verifyFields. A null or empty token passes the
         * request on unchanged; otherwise header() sets the token, replacing any earlier value
         * under that name.
         */
        private fun applyTokenHeader(protocol: RequestProxyProtocol, chain: Interceptor.Chain): Response {
            val token = protocol.appCommandScriptListener.getGnumToken()
            if (token.isNullOrEmpty()) {
                return chain.proceed(chain.request())
            }
            val build = chain.request().newBuilder()
                .header(GNUM_TOKEN_KEY, token)
                .build()
            return chain.proceed(build)
        }

        /**
         * arrayBuffer
         */
        private const val RESPONSE_TYPE_ARRAY_BUFFER = "arrayBuffer"

        private const val GNUM_TOKEN_KEY = "Gnum-Token"
    }

    override fun execute(): Boolean {
        // Parsing and the request itself happen later through RequestParamsCallback, so true here
        // does not mean the request succeeded. The page learns the result only from the callback
        // script.
        requestParams(RequestParamsCallback(RequestParams::class.java))
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    private fun doRequest(requestParams: RequestParams) {
        // With no web view the command ends here and the page gets no callback. The client and
        // request are built before the coroutine starts, so an exception they throw, such as one
        // for an invalid URL, reaches onModelParsed and is reported as 400.
        val view = webView ?: return
        val client =  buildClient(requestParams, view)
        val call = client.newCall(buildRequest(requestParams))
        view.viewScope.launch(Dispatchers.IO){
            val responseType = requestParams.responseType
            var meta: Meta
            var responseData: ResponseData

            try {
                // Bridges OkHttp's async enqueue to the coroutine through ContinuationCallback. A
                // non-2xx response such as 404 still arrives here and is returned with its
                // statusCode rather than through a catch.
                val response = suspendCancellableCoroutine<Response> { cont ->
                    call.enqueue(ContinuationCallback(cont))
                }
                meta = Meta(params = requestParams)
                // The body is read inside ResponseData's constructor, so a failure while reading
                // it is also caught below.
                responseData = ResponseData(response, responseType, ProfileEventListener.getProfile(call))
            } catch (illegalArgumentException: IllegalArgumentException) {
                meta = Meta(422, illegalArgumentException.toString(), requestParams)
                responseData = ResponseData(null, responseType, ProfileEventListener.getProfile(call))
            } catch (unknownHostException: UnknownHostException) {
                meta = Meta(503, unknownHostException.toString(), requestParams)
                responseData = ResponseData(null, responseType, ProfileEventListener.getProfile(call))
            } catch (connectException: ConnectException) {
                meta = Meta(503, connectException.toString(), requestParams)
                responseData = ResponseData(null, responseType, ProfileEventListener.getProfile(call))
            } catch (interruptedIOException: InterruptedIOException) {
                meta = Meta(408, interruptedIOException.toString(), requestParams)
                responseData = ResponseData(null, responseType, ProfileEventListener.getProfile(call))
            } catch (exception: Exception) {
                meta = Meta(400, exception.toString(), requestParams)
                responseData = ResponseData(null, responseType, ProfileEventListener.getProfile(call))
            }

            // Runs after success and failure alike, so every call that reaches this coroutine
            // produces exactly one callback.
            val jsCallbackScript = JsCallbackScript(handlerCode, meta, responseData)
            evaluateJavascript(jsCallbackScript)
        }
    }

    /**
     * A new client is built per request, but the event listener and cookie jar are shared objects.
     * The same timeout in milliseconds bounds the whole call and each phase: with the default
     * 10000, connect, write and read each get 10 s, and the complete call also stops at 10 s.
     */
    private fun buildClient(requestParams: RequestParams, view: CommonWebView): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.eventListener(ProfileEventListener)
        builder.cookieJar(cookieJar)       // allow cookies
        builder.callTimeout(requestParams.timeout, TimeUnit.MILLISECONDS)
        builder.connectTimeout(requestParams.timeout, TimeUnit.MILLISECONDS)
        builder.writeTimeout(requestParams.timeout, TimeUnit.MILLISECONDS)
        builder.readTimeout(requestParams.timeout, TimeUnit.MILLISECONDS)

        // token
        val verifyFields = requestParams.verifyFields
        // Only an exact, case-sensitive entry "Gnum-Token" turns on the token interceptor.
        if (verifyFields != null && verifyFields.contains(GNUM_TOKEN_KEY)) {
            builder.addInterceptor { chain -> applyTokenHeader(this, chain) }
        }

        // Application interceptors run in the order they are added: token, these verify
        // interceptors, HeaderInterceptor, then ActivityInterceptor. A header the page supplies
        // under the token's name therefore replaces the token set earlier.
        val schemeStrings = appCommandScriptListener.getVerifyInterceptors(requestParams.verifyFields)
        for (schemeString in schemeStrings) {
            builder.addInterceptor(schemeString)
        }

        // user agent
        val webViewUserAgent: String = view.settings.userAgentString
        builder.addInterceptor(HeaderInterceptor(requestParams, webViewUserAgent))

        builder.addInterceptor(ActivityInterceptor(activity, appCommandScriptListener.getAppIdentifier()))

        return builder.build()

    }

    private fun buildRequest(requestParams: RequestParams): Request {
        // url() throws IllegalArgumentException for an unparsable URL. Method names are matched
        // case-sensitively, so any other value, such as "get" or "HEAD", leaves Request.Builder at
        // its GET default.
        val builder = Request.Builder()
            .url(requestParams.url)
        (when (requestParams.method) {
            "GET" -> {
                // body is null
                builder.get()
            }
            "POST" -> {
                builder.post(buildRequestBody(requestParams))
            }
            "PUT" -> {
                builder.put(buildRequestBody(requestParams))
            }
            "DELETE" -> {
                builder.delete(buildRequestBody(requestParams))
            }
            "PATCH" -> {
                builder.patch(buildRequestBody(requestParams))
            }
            else -> {
                // do nothing
            }
        })
        return builder.build()
    }

    private fun buildRequestBody(requestParams: RequestParams): RequestBody {
        // JSON mode serializes the whole data map with no media type on the body. Data {"a":1} is
        // sent as the text {"a":1}, and missing data is sent as {}.
        return if (requestParams.json) {
            val data: Map<String, JsonElement> = requestParams.data ?: emptyMap()
            RequestBody.create(null, JsonUtils.getGson().toJson(data))
        } else {
            val formBuilder = FormBody.Builder()
            // In form mode, primitives are sent by their string value, so the number 1 becomes
            // "1". Objects, arrays and JSON null are sent as their JSON text, and with no data the
            // form is empty.
            requestParams.data?.forEach { (name, value) ->
                formBuilder.add(name, if (value.isJsonPrimitive) value.asString else value.toString())
            }
            formBuilder.build()
        }
    }

    inner class RequestParamsCallback(type: Class<RequestParams>) : ModelRequest<RequestParams>(type) {
        /**
         * A parse failure reports 422 with the raw JSON. A failure while starting the request
         * reports 400 with the parsed model.
         */
        override fun parseAndDeliver(json: String) {
            try {
                val params = JsonUtils.fromJson(json, RequestParams::class.java)
                onModelParsed(params)
            } catch (e: Exception) {
                val meta = Meta(422, e.toString(), json)
                evaluateJavascript(JsCallbackScript(handlerCode, meta))
            }
        }

        override fun onModelParsed(model: RequestParams) {
            try {
                doRequest(model)
            } catch (e: Exception) {
                val meta = Meta(400, e.toString(), model)
                evaluateJavascript(JsCallbackScript(handlerCode, meta))
            }
        }
    }

    /**
     * Serialized by Gson for the callback. With a null response only the profile is set, and data,
     * statusCode, headers and cookies stay null.
     */
    private class ResponseData(response: Response?, responseType: String?, profileListener: ProfileEventListener.Profile) {
        @SerializedName("data")
        private val data: Any?

        @SerializedName("statusCode")
        private val statusCode: Int?

        @SerializedName("header")
        private val headers: Map<String, String>?

        @SerializedName("cookies")
        private val cookies: List<String>?

        @SerializedName("profile")
        private val profile: ProfileEventListener.Profile

        init {
            profile = profileListener
            // Only the exact responseType "arrayBuffer" yields bytes, which Gson writes as an
            // array of numbers. Any other value, including null, yields the body decoded as a
            // string. Both read the whole body into memory and close it.
            data = if (RESPONSE_TYPE_ARRAY_BUFFER == responseType) {
                response?.body?.bytes()
            } else {
                response?.body?.string()
            }
            statusCode = response?.code

            var tempHeaders: MutableMap<String, String>? = null
            var tempCookies: MutableList<String>? = null
            response?.headers?.let {
                val headerMap: MutableMap<String, String> = HashMap()
                val cookieList: MutableList<String> = ArrayList()
                var i = 0
                // Set-Cookie values are collected in order into cookies, matched by exact case.
                // Every other header goes into the map, where a repeated name keeps only its last
                // value.
                while (i < it.size) {
                    if ("Set-Cookie" == it.name(i)) {
                        cookieList.add(it.value(i))
                    } else {
                        val name = it.name(i)
                        val value = it.value(i)
                        headerMap[name] = value
                    }
                    i++
                }
                tempHeaders = headerMap
                tempCookies = cookieList
            }
            headers = tempHeaders
            cookies = tempCookies
        }
    }

    class RequestParams: UnProguard {
        /**
         * required
         */
        @SerializedName("url")
        var url: String = ""

        /**
         * default "GET", 可选
         * GET、POST、DELETE、PUT、PATCH
         */
        @SerializedName("method")
        var method: String = "GET"

        /**
         * optional
         */
        @SerializedName("data")
        var data: Map<String, JsonElement>? = null

        /**
         * default 10000, optional
         * 超时时限，默认 10000，单位毫秒
         */
        @SerializedName("timeout")
        var timeout: Long = 10000

        /**
         * default: {}, optional
         */
        @SerializedName("header")
        var headers: Map<String, String>? = null

        /**
         * optional
         */
        @SerializedName("responseType")
        var responseType: String? = null

        /**
         * default: [], optional
         * token 验证，支持设置为 Gnum-Token，设置后会自动在 header 带上保存好的 token 信息
         */
        @SerializedName("verifyFields")
        var verifyFields: Array<String>? = null

        /**
         * True unless some header value, under any header name, equals exactly
         * "application/x-www-form-urlencoded". A value such as "application/x-www-form-urlencoded;
         * charset=utf-8" still gives JSON.
         */
        val json: Boolean
            get() = headers == null || !headers!!.containsValue("application/x-www-form-urlencoded")
    }

}

/**
 * Adds the headers the page asked for and the web view's user agent to a proxied request.
 */
private class HeaderInterceptor(
    private val requestParams: RequestProxyProtocol.RequestParams,
    private val userAgent: String
) : Interceptor {

    /**
     * Page headers are set with header(), replacing same-named ones from earlier interceptors.
     * User-Agent is set last, so here a page-supplied User-Agent is always replaced by the web
     * view's.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        requestParams.headers?.forEach { (name, value) -> builder.header(name, value) }
        builder.header("User-Agent", userAgent)
        return chain.proceed(builder.build())
    }
}
