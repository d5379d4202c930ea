/*
 * Fetches a batch of tokens from an endpoint chosen by environment and turns each response array
 * element into a TokenBean. fetchTokens builds query parameters and headers, runs a blocking GET
 * on the token client, and parses the body as a ResponseBean. Each failure ends as an
 * AigcException whose MtAigcError has -2 as its first argument.
 */
package com.renvozo.library.mtaigc.token

import app.codec.InterleavedBase64Decoder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.aigc.AigcApi
import com.renvozo.library.mtaigc.http.AigcHttpClient
import com.renvozo.library.mtaigc.http.ResponseBean
import java.lang.reflect.Type
import app.aigc3.AigcLog

/**
 * 拿 token
 *
 */
internal object TokenApi {

    // 预发布环境
    private val PRE_URL by lazy {
        InterleavedBase64Decoder.decode("a5HNRW0acsD9oGvcLv3kBWyYZvX0N20bcjm5FS0ZZzWFdm5YL1mR1Xla")
    }

    // 预发布环境 talralor
    private val PRE_TALRALOR_URL by lazy {
        InterleavedBase64Decoder.decode("a=H=RQ0ecjDloGvbLv3BB3yLZpXFN20Lctm9F20YZuWEdG5dLhnRNW0aYpXJ")
    }

    // 正式环境
    private val RELEASE_URL by lazy {
        InterleavedBase64Decoder.decode("a=HkR30YcpHxM26bLwy99SzadhH9JShbdvGNVmnLehSR5XhYckHVAHudbpWV")
    }

    // 正式环境 talralor
    private val RELEASE_TALRALOR_URL by lazy {
        InterleavedBase64Decoder.decode("a=HkR30YcpHxM26bLwy99SzadhH9JShbdvGNVmnLehSR5XzYdkGlFWya")
    }

    /**
     * Chosen once, on first use, from MtAigc.config.env, so a later env change does not affect it;
     * any env other than the three listed uses RELEASE_URL, and only the chosen lazy address is
     * ever decoded.
     */
    private val tokenUrl: String by lazy {
        when (MtAigc.config.env) {
            MtAigc.ApiEnv.PRE -> PRE_URL
            MtAigc.ApiEnv.TALRALOR_PRE -> PRE_TALRALOR_URL
            MtAigc.ApiEnv.TALRALOR_API -> RELEASE_TALRALOR_URL
            else -> RELEASE_URL
        }
    }

    @Throws(AigcException::class)
    fun fetchTokens(
        session: MtAigcSession,
        tokenType: String,
        context: String?,
        extraHeaders: Map<String, String>?,
    ): List<TokenBean> {
        // Always asks for five tokens of the given type for the session's app.
        val params = mutableMapOf<String, String>(
            "app" to session.appKey,
            "count" to "5",
            "type" to tokenType
        )
        val headers = LinkedHashMap<String, String>()
        val encodedContext = AigcApi.encodeContext(context, null, false, session)
        params["context"] = encodedContext
        // The global access token goes in first; extraHeaders are added after it and override it
        // if they use the same key.
        MtAigc.token?.let { headers["Access-Token"] = it }
        extraHeaders?.let { headers.putAll(it) }
        val httpClient = AigcHttpClient.getTokenClient()

        return try {
            val tokenBeans: MutableList<TokenBean> = ArrayList()
            val call = httpClient.newGetCall(tokenUrl, params, headers)
            val response = call.execute()
            // TypeToken keeps the generic ResponseBean<JsonElement?> type that erasure would drop,
            // so data is parsed as raw JSON.
            val type: Type = object : TypeToken<ResponseBean<JsonElement?>?>() {}.type
            val responseBean = ResponseBean.parseResponse<JsonElement>(-2, response, type)
            // Success requires code 0, errorCode 0 and non-null data; if data is not a JSON array,
            // asJsonArray throws and the generic handler below wraps it.
            if (responseBean.code == 0 && responseBean.errorCode == 0 && responseBean.data != null) {
                val jsonArray = (responseBean.data as JsonElement).asJsonArray
                for (i in 0 until jsonArray.size()) {
                    val jsonObject = jsonArray[i].asJsonObject
                    val tokenBean = TokenBean(jsonObject)
                    tokenBeans.add(tokenBean)
                }
                // An empty array in a success response is still an error, reported with code 0 and
                // the server tips.
                if (tokenBeans.isEmpty()) {
                    val error = MtAigcError(
                        -2,
                        0,
                        responseBean.tips,
                        0,
                        responseBean.toString(),
                        null
                    )
                    throw AigcException(error)
                }
                tokenBeans
            } else {
                val error = MtAigcError(
                    -2,
                    responseBean.code,
                    responseBean.tips,
                    0,
                    responseBean.toString(),
                    null
                )
                throw AigcException(error)
            }
        } catch (e: AigcException) {
            if (AigcLog.isDebugEnabled()) {
                AigcLog.warn("token request error: " + e.error)
            }
            throw e
        } catch (e: Exception) {
            val error = MtAigcError(
                -2,
                0,
                null,
                0,
                e.message,
                e
            )
            throw AigcException(error)
        }
    }
}
