/*
 * Builds OkHttp GET and POST calls for the SDK; GET calls can carry signature query parameters
 * computed from the URL path, an Access-Token header and the parameter values. Two shared clients
 * exist: a singleton from getOrCreate that adds IAMSignInterceptor, and a separate token client
 * with fixed timeouts and no extra interceptors. Each client builds its OkHttpClient lazily on
 * first use, adding BackendHost before any given interceptors. Credentials ride on requests as
 * tags keyed by AigcCredentials, where interceptors can read them.
 */
package com.renvozo.library.mtaigc.http

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import app.aigc3.AigcLog
import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.token.AigcCredentials
import com.renvozo.secret.SigEntity
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

class AigcHttpClient(
    private val context: Context,
    connectTimeout: Long,
    readTimeout: Long,
    private val interceptors: List<Interceptor>? = null,
) {
    /**
     * Passed to SigEntity.generatorSig as the key for every signature this client makes.
     */
    private val secretKey = "YOUR_SIG_APP_ID"

    companion object {
        /**
         * The client stored here keeps a Context, which the lint suppression covers.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: AigcHttpClient? = null

        /**
         * Created on first getTokenClient call with a 10 s connect and 30 s read timeout and no
         * extra interceptors, so it lacks IAMSignInterceptor.
         */
        private val tokenHttpClientHolder =
            lazy { AigcHttpClient(MtAigc.config.applicationContext, 10_000L, 30_000L) }

        /**
         * 获取Sdk内部创建的client
         */
        fun getOrCreate(connectTimeout: Int, readTimeout: Int): AigcHttpClient {
            // 单例模式
            if (instance == null) {
                synchronized(AigcHttpClient::class.java) {
                    // Checking again inside the lock stops two racing threads from each building a
                    // client; once one exists, timeouts passed to later calls are ignored.
                    if (instance == null) {
                        // Values of 1000 or less fall back to 30000 ms: 500 becomes 30000, while
                        // 5000 stays 5000.
                        val connectTimeout =
                            connectTimeout.takeIf { it > 1000 } ?: 30_000
                        val readTimeout =
                            readTimeout.takeIf { it > 1000 } ?: 30_000
                        if (AigcLog.isDebugEnabled()) {
                            AigcLog.debug("create aigcHttpClient timeout=$connectTimeout,$readTimeout")
                        }
                        instance = AigcHttpClient(
                            MtAigc.config.applicationContext,
                            connectTimeout.toLong(),
                            readTimeout.toLong(),
                            listOf(IAMSignInterceptor())
                        )
                    }
                }
            }

            return instance!!
        }

        fun getTokenClient(): AigcHttpClient = tokenHttpClientHolder.value
    }

    /**
     * Only HTTP/1.1 is offered; BackendHost is added first, so it runs before the interceptors
     * passed in.
     */
    private val okhttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .protocols(listOf(Protocol.HTTP_1_1))
            .addInterceptor(com.talralor.genme.net.BackendHost)
            .apply {
                interceptors?.forEach {
                    addInterceptor(it)
                }
            }
            .build()
    }

    /**
     * The token, when present, becomes the first value in the signed array.
     */
    private fun getAccessTokenList(headers: Map<String, String>?): List<String> {
        val accessToken = headers?.get("Access-Token") ?: ""
        return if (accessToken.isNotEmpty()) {
            listOf(accessToken)
        } else {
            emptyList()
        }
    }

    /**
     * Returns the part of the url's path after its last "/".
     */
    private fun getPathFromUrl(url: String): String {
        return Uri.parse(url).path?.let { path ->
            if (path.startsWith("/")) {
                path.substring(path.lastIndexOf("/") + 1)
            } else {
                path
            }
        } ?: ""
    }

    private fun buildSignHeaders(
        url: String,
        params: Map<String, String>?,
        headers: Map<String, String>?,
    ): Map<String, String> = runCatching {
        val accessTokenList = getAccessTokenList(headers)
        // Only values are signed, token first and then params in map order; token T with params
        // {a=1, b=2} gives [T, 1, 2].
        val paramArray = (accessTokenList + (params?.values ?: emptyList()))
            .toTypedArray()
        val sigEntity =
            SigEntity.generatorSig(getPathFromUrl(url), paramArray, secretKey, context)
        mapOf(
            "sig" to sigEntity.sig,
            "sigTime" to sigEntity.sigTime,
            "sigVersion" to sigEntity.sigVersion,
        )
    }.getOrElse {
        // Any failure is logged and yields no sig fields, so the call is still built, just
        // unsigned.
        AigcLog.debug("buildSignHeaders error url=$url: ${it.stackTraceToString()}")
        emptyMap()
    }

    fun newGetCall(
        url: String,
        params: Map<String, String>? = null,
        headers: Map<String, String>? = null,
        credentials: AigcCredentials? = null,
        signed: Boolean = true,
    ): Call {
        // A URL that HttpUrl cannot parse throws IllegalArgumentException here.
        val httpUrl = url.toHttpUrl().newBuilder().apply {

            if (params?.isNotEmpty() == true) {
                for (it in params) {
                    addQueryParameter(it.key, it.value)
                }
            }

            if (signed) {
                // The signature uses the original url's path and the same params, and is appended
                // as sig, sigTime and sigVersion query parameters after them.
                for (it in buildSignHeaders(url, params, headers)) {
                    addQueryParameter(it.key, it.value)
                }
            }
        }

        val requestBuilder = Request.Builder().url(httpUrl.build())
        if (credentials != null) {
            // Interceptors can read this back with request.tag(AigcCredentials::class.java).
            requestBuilder.tag(AigcCredentials::class.java, credentials)
        }

        if (headers != null) {
            for (it in headers) {
                requestBuilder.addHeader(it.key, it.value)
            }
        }

        // The call is only created here; the caller must execute or enqueue it.
        return okhttpClient.newCall(requestBuilder.build())
    }

    /**
     * Sends the JSON object as the POST body and adds no signature parameters.
     */
    fun newPostCall(
        url: String,
        args: AigcCredentials?,
        requestParam: JSONObject,
        headers: Map<String, String>?,
    ): Call {
        val httpUrl = url.toHttpUrl().newBuilder().build()

        val mediaType = "application/json;charset=utf-8".toMediaTypeOrNull()
        val requestBuilder = Request.Builder()
            .method("POST", RequestBody.create(mediaType, requestParam.toString()))
            .url(httpUrl)

        if (headers != null) {
            for (it in headers) {
                requestBuilder.addHeader(it.key, it.value)
            }
        }

        // A null args leaves no credentials tag, since OkHttp drops a tag set to null.
        requestBuilder.tag(AigcCredentials::class.java, args)

        return okhttpClient.newCall(requestBuilder.build())
    }

}
