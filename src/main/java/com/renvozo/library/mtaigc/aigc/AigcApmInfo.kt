/*
 * Collects the metrics of one AIGC task into a Gson-serializable record holding task identifiers,
 * timings, and HTTP and error details. Fields are mutable with defaults, so callers fill the
 * record in steps. fillMtAigcRequest copies the type fields from the request, fillContext keeps
 * the raw context and pulls effect and scenes out of it, and parseMtAigcError turns a failure into
 * the result, HTTP and message fields.
 */
package com.renvozo.library.mtaigc.aigc

import com.google.gson.annotations.SerializedName
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcRequest
import org.json.JSONObject
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

data class AigcApmInfo(
    var result: Int = 0,
    @SerializedName("ext_code") var extCode: Int = 0,

    var status: Int = 0,
    @SerializedName("task_id") var taskId: String? = null,

    @SerializedName("token_type") var tokenType: String? = null,
    @SerializedName("task_type") var taskType: String? = null,

    var task: String? = null,
    @SerializedName("context") var context: String? = null,
    @SerializedName("effect") var effect: String? = null,
    @SerializedName("scenes") var scenes: String? = null,

    @SerializedName("http_status_code") var httpStatusCode: Int = 0,
    @SerializedName("http_error_code") var httpErrorCode: Int = 0,
    @SerializedName("error_msg") var errorMsg: String? = null,

    @SerializedName("compress_time") var compressTime: Long = 0,
    @SerializedName("upload_time") var uploadTime: Long = 0,
    @SerializedName("aigc_time") var aigcTime: Long = 0,
    @SerializedName("total_time") var totalTime: Long = 0,
) {

    /**
     * A null context leaves context, effect and scenes unchanged. If the string isn't valid JSON,
     * runCatching swallows the error, so context is still stored but effect and scenes keep their
     * earlier values.
     */
    fun fillContext(context: String?) {
        if (context == null) {
            return
        }
        this.context = context
        runCatching {
            val jsonObject = JSONObject(context)
            this.effect = jsonObject.optString("effect")
            this.scenes = jsonObject.optString("scenes")
        }
    }

    fun fillMtAigcRequest(request: MtAigcRequest) {
        this.tokenType = request.tokenType
        this.taskType = request.taskType
        this.task = request.task
    }

    fun parseMtAigcError(error: MtAigcError) {
        result = error.errorCode
        httpStatusCode = error.httpCode
        extCode = error.extCode

        errorMsg = error.errorMsg
        if (errorMsg == null && error.cause != null) {
            errorMsg = error.cause?.message
        }

        // Without an underlying exception the http error code is left unchanged
        if (error.cause == null) {
            return
        }

        // Classifies the cause by its exception type. For example, a SocketTimeoutException sets
        // httpErrorCode to -1001, and any cause not listed here falls through to -1002.
        when (error.cause) {
            is SocketTimeoutException -> {
                httpErrorCode = TIME_OUT
            }

            is UnknownHostException -> {
                httpErrorCode = UNKNOWN_HOST
            }

            is ConnectException -> {
                httpErrorCode = CANNOT_CONNECT_TO_HOST
            }

            else -> {
                httpErrorCode = NETWORK_ERROR
            }
        }

    }


    companion object {
        private const val TIME_OUT = -1001
        private const val NETWORK_ERROR = -1002
        private const val UNKNOWN_HOST = -1003
        private const val CANNOT_CONNECT_TO_HOST = -1004
    }
}
