/*
 * OkHttp interceptor that, when enabled, adds shared headers plus a Gt token to every request,
 * appends shared parameters to GET query strings or merges them into POST form bodies, then
 * forwards the request and hands the response headers to the A/B testing helper. Shared headers
 * and parameters are read afresh on each call from UrlParamsUtils and AppConfigHelper. Debug
 * logging runs only when network mode one is on. A POST whose body is neither a form nor empty
 * keeps its body and gets only the headers.
 */
package com.talralor.genme.net

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.testab.AbTestingHelper
import com.talralor.genme.utils.UrlParamsUtils
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 公共参数拦截器。
 * 添加公共请求头，并将公共参数添加到GET请求的URL或POST请求的表单中。
 */
class CommonParamsInterceptor(private val enabled: Boolean = true) : Interceptor {
    /**
     * 添加公共请求头
     */
    private fun addCommonHeaders(builder: Request.Builder) {
        // addHeader keeps any existing header of the same name, so a request that already carries
        // one ends up with both values.
        val map: Map<String, String> = UrlParamsUtils.getCommonHeaders()
        for ((key, value) in map) {
            builder.addHeader(key, value)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("HeadInterceptor", "addHeader -> [$key : ${value}]")
            }
        }
        val gidToken = AppConfigHelper.getGidToken2()
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("HeadInterceptor", "gidToken:$gidToken")
        }
        builder.addHeader("Gt", gidToken)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // When disabled, the request passes through untouched and the A/B helper is not called.
        if (!enabled) {
            return chain.proceed(chain.request())
        }
        val map: Map<String, String?> = UrlParamsUtils.getCommonParams()
        // One iterator is made up front, and only one of the GET or POST branches consumes it.
        val iterator = map.keys.iterator()
        val original = chain.request()
        val method = original.method
        val request = original.newBuilder()
        addCommonHeaders(request)
        if (METHOD_GET == method) {
            val builder = original.url.newBuilder()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // A null value adds the name with no '=' part, e.g. ?uid.
                builder.addQueryParameter(key, map[key])
            }
            request.url(builder.build())
        } else if (METHOD_POST == method && (original.body == null || original.body is FormBody || original.body?.contentLength() == 0L)) {
            request.addHeader("Content-Type", "application/x-www-form-urlencoded")
            val newFormBuilder = FormBody.Builder()
            // 原先post请求所带的参数必须取出来
            val requestBody = original.body
            // Only FormBody fields carry over. Other non-empty bodies are left untouched and skip
            // this branch.
            if (requestBody is FormBody) {
                for (i in 0 until requestBody.size) {
                    val value = requestBody.value(i)
                    newFormBuilder.add(requestBody.name(i), value)
                }
            }

            // 遍历添加公共参数
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Unlike the GET branch, a null parameter value throws NullPointerException here.
                val value = map[key]!!
                newFormBuilder.add(key, value)
            }
            val newBody = newFormBuilder.build()
            request.post(newBody)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(
                    "HeadInterceptor",
                    "添加公共参数(无SIG)后的Post参数:" + newBody.formatFormBody()
                )
            }
        }
        val response = chain.proceed(request.build())
        // 交给AB测试模块处理
        AbTestingHelper.processServerCodes(response.headers.toMultimap())

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("HeadInterceptor", "添加公共参数(无SIG)后的URL:" + response.request.url)
        }
        return response
    }

    /**
     * 格式化打印请求参数
     */
    fun FormBody.formatFormBody(): String {
        // Joins the pairs as "a -> 1; b -> 2" for the debug log.
        val builder = StringBuilder()
        for (i in 0 until size) {
            builder.append(name(i) + " -> " + value(i))
            if (i != size - 1) {
                builder.append("; ")
            }
        }
        return builder.toString()
    }

    companion object {
        private const val METHOD_GET = "GET"
        private const val METHOD_POST = "POST"
    }
}
