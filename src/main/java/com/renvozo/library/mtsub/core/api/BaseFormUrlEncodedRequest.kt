/*
 * Sends a signed form-encoded or query-string HTTP request to an API path and turns the response
 * into callbacks. Subclasses supply the base, extra and signature params and decorate the request.
 * request() and agencyRequest() merge those maps in that order, build a POST body or GET query,
 * check the network, run the call synchronously on the calling thread, and route the outcome to
 * callbacks. request() expects a JSON envelope whose code is 0 and hands a typed bean to
 * onRequestSuccess, while agencyRequest() passes the parsed body, status and headers to an
 * AgentCallback. Both store any hit_ab_code response header in the A/B helper.
 */
package com.renvozo.library.mtsub.core.api

import abtest.AbTestHelper
import android.util.SparseBooleanArray
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.ac.ACValue
import com.renvozo.library.mtsub.bean.AgentData
import com.renvozo.library.mtsub.bean.GetConfigAllData
import com.renvozo.library.mtsub.core.gson.JsonUtils
import com.renvozo.library.mtsub.core.net.MTSubscriptionServerException
import config.AppConfig
import http.HttpClientProvider
import app.analytics.AnalyticsLogger
import app.analytics.MtSubAnalytics
import network.NTPUtils
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.Closeable
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * 编码为 application/x-www-form-urlencoded 的请求
 */
internal abstract class BaseFormUrlEncodedRequest(val apiPath: String) {
    companion object {
        private val MEDIA_TYPE_FORM = "application/x-www-form-urlencoded".toMediaTypeOrNull()
    }

    /**
     * Must return a mutable map, because request() and agencyRequest() put the extra and signature
     * entries straight into it, and that merged map is what gets sent.
     */
    abstract fun getBaseParams(): HashMap<String, String>
    /**
     * An empty result stops request() with error 10003 and agencyRequest() with an empty
     * AgentData, before any URL is built or network is touched.
     */
    @Throws(JSONException::class)
    protected abstract fun getExtraParams(): Map<String, String>
    /**
     * Receives the merged base and extra params; its returned entries are added on top, so any key
     * it returns overrides an earlier value of the same name.
     */
    protected abstract fun signParams(params: Map<String, String>): HashMap<String, String>
    /**
     * Called after the URL and, for POST, the body are set, and before the network check, so
     * implementations can add headers or replace either.
     */
    protected abstract fun prepareRequest(requestBuilder: Request.Builder)
    /**
     * Receives the params that were sent, the parsed bean, the time in ms of the HTTP call alone,
     * and the raw body text.
     */
    protected abstract fun <T> onRequestSuccess(
        params: HashMap<String, String>, data: T, innerCallback: WeakReference<MTSub.Callback<T>>?,
        callback: MTSub.Callback<T>?, duration: Long, body: String,
    )

    /**
     * Params are empty and duration is 0 for errors raised before the exchange or inside the catch
     * block; API-level and empty-body errors get the real params and call duration.
     */
    protected abstract fun <T> onRequestError(
        params: HashMap<String, String>,
        errorCode: String,
        error: String,
        innerCallback: WeakReference<MTSub.Callback<T>>?,
        callback: MTSub.Callback<T>?,
        duration: Long,
    )


    /**
     * An apiPath containing "http" anywhere is returned unchanged; otherwise it is appended to the
     * environment's base URL, e.g. ONLINE with "/v2/x" gives getBaseUrl2(0) + "/v2/x".
     */
    fun getFullUrl(): String {
        if (apiPath.contains("http")) {
            return apiPath
        }
        val env = AppConfig.getApiEnvironment()
        // The when has no else, so it must cover every ApiEnvironment value; a new value needs its
        // own branch here.
        return when (env) {
            MTSubAppOptions.ApiEnvironment.DEV -> getBaseUrl2(3) + apiPath
            MTSubAppOptions.ApiEnvironment.ONLINE -> getBaseUrl2(0) + apiPath
            MTSubAppOptions.ApiEnvironment.PRE -> getBaseUrl2(1) + apiPath
            MTSubAppOptions.ApiEnvironment.BETA -> getBaseUrl2(2) + apiPath
        }
    }

    /**
     * Any Throwable from ACValue.getBaseUrl yields an empty base, so the full URL is apiPath
     * alone.
     */
    private fun getBaseUrl2(envType: Int): String {
        return try {
            ACValue.getBaseUrl(envType)
        } catch (t: Throwable) {
            ""
        }
    }

    /**
     * Splits the header on commas and marks each integer code true, e.g. "12,34" sets 12 and 34. A
     * null header leaves A/B state untouched. A non-numeric entry throws NumberFormatException,
     * and the caller's catch block handles it.
     */
    private fun setAbTestCodes(codes: String?) {
        codes?.let {
            val codeArray = it.split(",").toTypedArray()
            val intArray = SparseBooleanArray()
            for (code in codeArray) {
                intArray.append(code.toInt(), true)
            }
            AbTestHelper.setIsInABTesting(AppConfig.getApplication(), intArray)
            AnalyticsLogger.log("abCode", "setIsInABTesting:$it")
        }
    }

    /**
     * Performs a blocking network call, so on Android it cannot run on the main thread. clz
     * selects the bean type; both callbacks are only forwarded to the subclass hooks.
     */
    public fun <T> request(
        innerCallback: WeakReference<MTSub.Callback<T>>?,
        callback: MTSub.Callback<T>?,
        clz: Class<T>,
        isPostRequest: Boolean,
        useFalcon: Boolean
    ) {
        val requestBuilder = Request.Builder()
        // Used only in the catch block, so the reported time there includes building the
        // parameters as well as any network time.
        val startTime = System.currentTimeMillis()
        // Declared outside try so the finally block can close it on every exit; it stays null if
        // execute() was never reached.
        var response: Response? = null
        try {
            val extraParams = getExtraParams()
            if (extraParams.isEmpty()) {
                onRequestError(HashMap(), "10003", "参数不合法", innerCallback, callback, 0)
                return
            }
            val params = getBaseParams()
            // Order matters: extra params overwrite same-named base params, and signParams sees
            // the merged map.
            params.putAll(extraParams)
            // 签名
            params.putAll(signParams(params))

            // POST sets the URL, then addParams, which subclasses may override, attaches the
            // params as the body.
            if (isPostRequest) {
                requestBuilder.url(getFullUrl()).build()
                addParams(requestBuilder, params)
            } else {
                // GET 请求，将参数拼接在路径上
                val url = getFullUrl()
                // toHttpUrlOrNull returns null for an unparsable URL, and the null-safe calls
                // below then add no parameters.
                val httpUrl = url.toHttpUrlOrNull()
                val builder = httpUrl?.newBuilder()
                for ((key, value) in params) {
                    builder?.addQueryParameter(key, value)
                }
                requestBuilder.url(builder.toString()).get().build()
            }

            prepareRequest(requestBuilder)
            //网络不可用时，提示网络不可用
            if (!NTPUtils.isNetworkMeet(AppConfig.getApplication())) {
                onRequestError(HashMap(), "30404", "network_not_work", innerCallback, callback, 0)
                return
            }
            val requestTime = System.currentTimeMillis()
            // With useFalcon set, the call from the falcon client replaces the default one, and
            // only that call is executed.
            var call = HttpClientProvider.getClient().newCall(requestBuilder.build())
            if (useFalcon) {
                call = HttpClientProvider.getFalconClient().newCall(requestBuilder.build())
            }
            response = call.execute()
            // Measures only execute(), unlike the catch block's duration, which starts at
            // startTime.
            val duration = System.currentTimeMillis() - requestTime
            val abCodes = response.header("hit_ab_code")
            // Applied before the status check, so A/B codes are stored even for non-200 responses.
            setAbTestCodes(abCodes)
            val responseCode = response.code
            // 相应状态码 200 代表成功
            if (responseCode != 200) {
                // A non-200 status is logged with caller "0" and the full params, then thrown as
                // MTSubscriptionServerException.
                val report = HashMap<String, String>()
                report["path"] = apiPath
                report["caller"] = "0"
                report["duration_time"] = duration.toString()
                report["msg"] = response.toString()
                report["sub_data"] = params.entries.joinToString(", ") { "${it.key}=${it.value}" }
                MtSubAnalytics.logException(report, "4")
                throw MTSubscriptionServerException(responseCode, response)
            }
            val responseBody = response.body
            // A missing body is reported as 10005 with the real params and call duration.
            if (responseBody == null) {
                onRequestError(params, "10005", "responseBody is null", innerCallback, callback, duration)
                return
            }

            val bodyStr = responseBody.string()
            AnalyticsLogger.log("response", "url:${apiPath} \n params:${params} \n response:${bodyStr}")
            // Non-JSON text makes JSONObject throw JSONException, which the catch reports as 10003
            // with the exception text.
            val bodyJson = JSONObject(bodyStr)
            // 相应内容 code 0 代表成功
            val requestResultCode = bodyJson.getInt("code")
            if (requestResultCode != 0) {
                val errorCode = bodyJson.getString("error_code")
                val message = bodyJson.getString("message")
                onRequestError(params, errorCode, message, innerCallback, callback, duration)
                return
            }
            // Checks the raw text for the substring "data" and, if found, parses only the data
            // field. When clz is GetConfigAllData or a subtype, the whole envelope is parsed
            // instead.
            val data = if (bodyStr.contains("data") && GetConfigAllData::class.java.isAssignableFrom(clz).not()) {
                JsonUtils.toBean(bodyJson.getString("data"), clz)
            } else {
                JsonUtils.toBean(bodyStr, clz)
            }
            // If parsing yields null, the catch below reports 10003.
            val result1 = data ?: throw JSONException("data is null")
            onRequestSuccess(params, result1, innerCallback, callback, duration, bodyStr)
        } catch (e: Exception) {
            // Failures from building, executing or parsing end here: logged with caller "1" and
            // time since startTime, then reported as 10003 with the exception text.
            val report = HashMap<String, String>()
            report["path"] = apiPath
            report["caller"] = "1"
            val duration = System.currentTimeMillis() - startTime
            report["duration_time"] = duration.toString()
            report["msg"] = e.message.toString()
            MtSubAnalytics.logException(report, "4")
            onRequestError(HashMap(), "10003", e.toString(), innerCallback, callback, 0)
        } finally {
            // 关闭流
            closeQuietly(response)
        }
    }

    /**
     * Repeats request()'s parameter, URL and network steps with the default client only. Empty
     * params, no network or an exception give AgentData("", 0, null); a non-200 status gives an
     * empty string with the real status and headers.
     */
    fun agencyRequest(
        callback: MTSub.AgentCallback,
        isPostRequest: Boolean
    ) {
        val requestBuilder = Request.Builder()
        val startTime = System.currentTimeMillis()
        var response: Response? = null
        try {
            val extraParams = getExtraParams()
            if (extraParams.isEmpty()) {
                callback.onAgent(AgentData("", 0, null))
                return
            }
            val params = getBaseParams()
            params.putAll(extraParams)
            // 签名
            params.putAll(signParams(params))

            if (isPostRequest) {
                requestBuilder.url(getFullUrl()).build()
                addParams(requestBuilder, params)
            } else {
                // GET 请求，将参数拼接在路径上
                val url = getFullUrl()
                val httpUrl = url.toHttpUrlOrNull()
                val builder = httpUrl?.newBuilder()
                for ((key, value) in params) {
                    builder?.addQueryParameter(key, value)
                }
                requestBuilder.url(builder.toString()).get().build()
            }

            prepareRequest(requestBuilder)
            //网络不可用时，提示网络不可用
            if (!NTPUtils.isNetworkMeet(AppConfig.getApplication())) {
                callback.onAgent(AgentData("", 0, null))
                return
            }
            val requestTime = System.currentTimeMillis()
            val call = HttpClientProvider.getClient().newCall(requestBuilder.build())
            response = call.execute()
            val abCodes = response.header("hit_ab_code")
            setAbTestCodes(abCodes)
            val duration = System.currentTimeMillis() - requestTime
            val responseCode = response.code
            // 相应状态码 200 代表成功
            if (responseCode != 200) {
                val report = HashMap<String, String>()
                report["path"] = apiPath
                report["caller"] = "1"
                report["duration_time"] = duration.toString()
                report["msg"] = response.toString()
                report["sub_data"] = params.entries.joinToString(", ") { "${it.key}=${it.value}" }
                MtSubAnalytics.logException(report, "4")
                // Unlike request(), a non-200 status is delivered to the callback directly rather
                // than thrown.
                callback.onAgent(AgentData("", responseCode, response.headers))
                return
            }
            val body = response.body
            if (body == null) {
                return
            }
            // The body is parsed into a generic object, not a typed bean; a null result throws at
            // !!, and the catch turns that into empty AgentData.
            val element = JsonUtils.toBean(body.string(), Any::class.java)!!

            callback.onAgent(AgentData(element, responseCode, response.headers))

        } catch (e: Exception) {
            val report = HashMap<String, String>()
            report["path"] = apiPath
            report["caller"] = "1"
            val duration = System.currentTimeMillis() - startTime
            report["duration_time"] = duration.toString()
            report["msg"] = e.message.toString()
            MtSubAnalytics.logException(report, "4")
            callback.onAgent(AgentData("", 0, null))
        } finally {
            // 关闭流
            closeQuietly(response)
        }
    }


    /**
     * 将请求参数添加到Request内
     * @param requestBuilder
     * @param params
     */
    @Throws(IOException::class)
    protected open fun addParams(requestBuilder: Request.Builder, params: Map<String, String>) {
        // FormBody.Builder.add URL-encodes each key and value; post() sets both the method and the
        // body.
        val builder = FormBody.Builder()
        for ((key, value) in params) {
            builder.add(key, value)
        }
        requestBuilder.post(builder.build())
    }

    /**
     * Skips nulls and prints any IOException from close instead of rethrowing, so a close failure
     * cannot replace a result that was already delivered.
     */
    private fun closeQuietly(vararg closeables: Closeable?) {
        for (closeable in closeables) {
            if (closeable == null) {
                continue
            }
            try {
                closeable.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }
}
