package com.renvozo.library.mtaigc.http

import com.google.gson.annotations.SerializedName
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcError
import okhttp3.Response
import java.lang.reflect.Type

/**
 * The AIGC server's answer: {"code":0, "error_code":0, "tips":{...}, "data":...}.
 */
class ResponseBean<T> {
    @SerializedName("code")
    var code: Int = 0

    @SerializedName("error_code")
    var errorCode: Int = 0

    @SerializedName("message")
    var message: String? = null

    @SerializedName("tips")
    var tips: Map<String, String>? = null

    @SerializedName("data")
    var data: T? = null

    override fun toString(): String =
        "ResponseBean(code=$code, errorCode=$errorCode, message=$message, tips=$tips, data=$data)"

    companion object {
        /** Parses a body; a missing or malformed one throws errorCode. */
        @JvmStatic
        @Throws(AigcException::class)
        fun <T> parseResponse(errorCode: Int, body: String?, type: Type): ResponseBean<T> {
            if (body.isNullOrEmpty()) {
                throw AigcException(MtAigcError(errorCode, errorMsg = "empty response"))
            }
            return try {
                GsonManager.gson.fromJson<ResponseBean<T>>(body, type)
                    ?: throw AigcException(MtAigcError(errorCode, errorMsg = "empty response"))
            } catch (e: AigcException) {
                throw e
            } catch (e: Exception) {
                throw AigcException(MtAigcError(errorCode, errorMsg = "bad response: $body", cause = e))
            }
        }

        /** Reads and closes the response; an HTTP failure throws errorCode with its status. */
        @JvmStatic
        @Throws(AigcException::class)
        fun <T> parseResponse(errorCode: Int, response: Response, type: Type): ResponseBean<T> {
            response.use {
                val body = it.body?.string()
                if (!it.isSuccessful) {
                    throw AigcException(MtAigcError(errorCode, httpCode = it.code, errorMsg = body))
                }
                return parseResponse(errorCode, body, type)
            }
        }
    }
}
