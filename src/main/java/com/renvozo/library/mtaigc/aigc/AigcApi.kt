/*
 * Builds and sends the AIGC platform's HTTP calls for submitting a task, polling its status and
 * cancelling it. submitTask calls buildRequestBody, which calls encodeContext to merge request
 * fields, global MtAigc settings and the session into a Base64 context string. It then posts the
 * body to the token's active URL plus its push path. Each call takes its endpoint, timeouts and
 * paths from a TokenItem. Submit and query run synchronously through the given AigcRequestExecutor
 * and unwrap a ResponseBean, while cancel is queued asynchronously and only logged. Submit
 * failures become AigcException with code -5, query failures with -6.
 */
package com.renvozo.library.mtaigc.aigc

import android.text.TextUtils
import android.util.Base64
import com.google.gson.reflect.TypeToken
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.http.AigcHttpClient
import com.renvozo.library.mtaigc.http.AigcRequestExecutor
import com.renvozo.library.mtaigc.http.ResponseBean
import com.renvozo.library.mtaigc.resource.AigcResourceBase
import com.renvozo.library.mtaigc.token.AigcCredentials
import com.renvozo.library.mtaigc.token.TokenItem
import app.aigc3.AigcLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/**
 * AIGC 平台 HTTP 接口调用。
 */
object AigcApi {

    /**
     * 编码 context 字符串：
     * - extraParams：parseBase=true 时先解析为 JSONObject 作为底；false 时从空 JSONObject 开始
     * - 注入平台字段：platform / sdk_version / country_code / language / uid / gnum / session_id
     * - ext_info.src_media_list：来自 request.resources 中 AigcResource 的 options
     * - 注入自定义 map（如 task_group / task_num / task_id / right_id / trace_id）
     *
     * @param apmInfo APM 信息（null 跳过）
     * @param request 原始请求，用于提取 media_list 类型资源的 options
     */
    @JvmStatic
    fun encodeContext(
        extraParams: String?,
        jsonParams: JSONObject?,
        parseBase: Boolean,
        session: MtAigcSession,
        map: Map<String, String>? = null,
        apmInfo: AigcApmInfo? = null,
        request: MtAigcRequest? = null,
    ): String {
        // Step 1: extraParams → JSONObject
        // - parseBase=true：先解析为底对象，解析失败时为空对象，后续字段直接覆盖
        // - parseBase=false：直接建空对象注入字段
        val root: JSONObject =
            if (extraParams != null && parseBase) {
                // extraParams is used as the base only when parseBase is true; malformed JSON
                // falls back to an empty object instead of failing, so a bad string silently drops
                // all of its fields.
                try {
                    JSONObject(extraParams)
                } catch (_: Exception) {
                    JSONObject()
                }
            } else {
                JSONObject()
            }
        // Platform fields are written after the base, so they replace any same-named keys from
        // extraParams; e.g. base {"platform":5,"a":1} ends with platform 1 and a kept. local_info
        // stores jsonParams as a JSON string, not as a nested object.
        jsonParams?.let { root.put("local_info", it.toString()) }
        root.put("platform", 1)
        root.put("sdk_version", "1.0.0.0")
        MtAigc.countryCode?.let { root.put("country_code", it) }
        MtAigc.languageCode?.let { root.put("language", it) }
        root.put("uid", MtAigc.version)
        root.put("gnum", MtAigc.baseUrl)
        root.put("session_id", session.sessionId)

        // Step 3: ext_info.src_media_list，列表为空时不写入
        val mediaList = JSONArray()
        // Only AigcResource entries with non-null options and a non-null toJson() are added;
        // return@forEach skips that one resource, not the whole loop.
        request?.aigcResources?.forEach { res ->
            if (res is com.renvozo.library.mtaigc.resource.AigcResource) {
                val opts = res.options ?: return@forEach
                val mediaJson = opts.toJson() ?: return@forEach
                mediaList.put(mediaJson)
            }
        }
        // ext_info is written only when at least one media entry exists, and then it replaces any
        // ext_info that came from the base as a whole.
        if (mediaList.length() > 0) {
            val extInfo = JSONObject()
            extInfo.put("src_media_list", mediaList)
            root.put("ext_info", extInfo)
        }

        // Step 4: 外部自定义 map
        map?.forEach { (k, v) -> root.put(k, v) }

        // The custom map is applied last, so its keys override both base and platform fields.
        // apmInfo receives this plain JSON text before it is encoded.
        val contextStr = root.toString()

        // Step 5: apmInfo 注入
        if (apmInfo != null) {
            apmInfo.fillContext(contextStr)
        }

        // The result is "v1:" plus single-line Base64 (NO_WRAP adds no newlines) of the UTF-8
        // bytes, e.g. an empty object {} becomes "v1:e30=".
        return "v1:" + Base64.encodeToString(contextStr.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    /**
     * 构建 HTTP POST 请求体。
     */
    private fun buildRequestBody(
        request: MtAigcRequest,
        session: MtAigcSession,
        imageUrls: List<String>,
        resources: Array<AigcResourceBase>,
        apmInfo: AigcApmInfo?,
    ): JSONObject {
        val params = JSONObject()
        params.put("params", request.aigcParams)

        // init_images：url 与可选的 profile
        val initImages = JSONArray()
        // Precondition: resources has at least as many entries as imageUrls, matched by index, or
        // the lookup throws; profile is added only when that resource's json is non-null.
        for (i in imageUrls.indices) {
            val imageItem = JSONObject()
            imageItem.put("url", imageUrls[i])
            if (resources[i].json != null) {
                imageItem.put("profile", resources[i].json)
            }
            initImages.put(imageItem)
        }
        params.put("init_images", initImages)

        // context（自定义字段，由 encodeContext 统一编码 + apmInfo 注入）
        var context = encodeContext(
            request.extraParams,
            request.jsonParams,
            true,
            session,
            mutableMapOf<String, String>().apply {
                // task_group and task_num go together: both need a non-empty requestId and a
                // priority above zero, so priority 0 drops both even when a requestId is set.
                if (!TextUtils.isEmpty(request.requestId) && request.priority > 0) {
                    put("task_group", request.requestId!!)
                    put("task_num", request.priority.toString())
                }
                // Each remaining field is skipped when its source is null or empty, so no
                // empty-string values are written.
                if (!TextUtils.isEmpty(request.bizId)) {
                    put("task_id", request.bizId ?: "")
                }
                if (!TextUtils.isEmpty(request.callbackUrl)) {
                    put("right_id", request.callbackUrl ?: "")
                }
                if (!TextUtils.isEmpty(request.sourceUrl)) {
                    put("trace_id", request.sourceUrl ?: "")
                }
            },
            apmInfo,
            request,
        )
        // context is a plain string field; passing true above makes request.extraParams its base,
        // keeping those fields unless platform or custom keys reuse their names.
        params.put("context", context)

        params.put("task", request.task)
        params.put("task_type", request.taskType)

        return params
    }


    /**
     * 提交 AIGC 任务。
     *
     * @param apiExecutor 请求执行器
     * @param request MtAigcRequest 请求参数
     * @param credentials AigcCredentials https通道凭证（可能为null）
     *
     */
    @Throws(AigcException::class)
    fun submitTask(
        apiExecutor: AigcRequestExecutor,
        request: MtAigcRequest,
        tokenItem: TokenItem,
        credentials: AigcCredentials?,
        session: MtAigcSession,
        urlList: List<String>,
        aigcResources: Array<AigcResourceBase>,
        apmInfo: AigcApmInfo?,
    ): AigcStatusResponse {
        try {
            val params = buildRequestBody(request, session, urlList, aigcResources, apmInfo)

            // A non-positive syncTimeout falls back to 9, e.g. 0 or -1 sends 9; sync_timeout is
            // added after the body is already built.
            val timeout = if (tokenItem.syncTimeout > 0) {
                tokenItem.syncTimeout
            } else {
                9
            }
            params.put("sync_timeout", timeout)

            val path = tokenItem.pushPath

            // The client comes from AigcHttpClient using the token's connect and socket timeouts;
            // the URL is the active URL, a slash, then pushPath.
            val okHttpClient = AigcHttpClient.getOrCreate(
                tokenItem.connectTimeout,
                tokenItem.socketTimeout,
            )
            val call = okHttpClient.newPostCall(
                tokenItem.currentActiveUrl + "/" + path,
                credentials,
                params,
                request.headers,
            )

            // null is passed where queryStatus passes its task id.
            val responseBody = apiExecutor.executeCall(call, null, tokenItem)
            val type = object : TypeToken<ResponseBean<AigcStatusResponse>>() {}.type
            val bean = ResponseBean.parseResponse<AigcStatusResponse>(-5, responseBody, type)
            // Any nonzero code, nonzero errorCode or missing data counts as failure; the exception
            // also carries bean.data, which may be null.
            if (bean.code != 0 || bean.errorCode != 0 || bean.data == null) {
                throw AigcException(
                    MtAigcError(-5, bean.code, bean.tips, errorMsg = bean.toString()),
                    bean.data,
                )
            }
            return bean.data!!
        } catch (e: AigcException) {
            // Rethrown unchanged so the generic catch below does not wrap it a second time.
            throw e
        } catch (e: Exception) {
            // Any other failure, whether building, network or parsing, is logged with its stack
            // only when debug logging is on, then wrapped with code -5.
            if (AigcLog.isDebugEnabled()) {
                AigcLog.warnWithStack("submit task", e)
            }
            throw AigcException(MtAigcError(-5, errorMsg = e.message, cause = e))
        }
    }

    @Throws(AigcException::class)
    fun queryStatus(
        apiExecutor: AigcRequestExecutor,
        tokenItem: TokenItem,
        credentials: AigcCredentials?,
        taskId: String,
        headers: Map<String, String>?,
    ): AigcStatusResponse {
        try {
            val queryParams: MutableMap<String, String> = HashMap()
            // task_id is the only query parameter.
            queryParams["task_id"] = taskId

            val path = tokenItem.statusPath
            val okHttpClient = AigcHttpClient.getOrCreate(
                tokenItem.connectTimeout,
                tokenItem.socketTimeout,
            )
            val call = okHttpClient.newGetCall(
                tokenItem.currentActiveUrl + "/" + path,
                queryParams,
                headers,
                credentials,
                false,
            )

            val responseStr = apiExecutor.executeCall(call, taskId, tokenItem)
            val type = object : TypeToken<ResponseBean<AigcStatusResponse>>() {}.type
            val bean = ResponseBean.parseResponse<AigcStatusResponse>(-6, responseStr, type)
            // Same success test as submitTask, but the thrown exception carries no data and
            // nothing is logged before a failure is wrapped with -6.
            if (bean.code != 0 || bean.errorCode != 0 || bean.data == null) {
                throw AigcException(MtAigcError(-6, bean.code, bean.tips, errorMsg = bean.toString()))
            }
            return bean.data!!
        } catch (e: AigcException) {
            throw e
        } catch (e: Exception) {
            throw AigcException(MtAigcError(-6, errorMsg = e.message, cause = e))
        }
    }


    /**
     * 异步请求 cancelPath 接口来取消任务。
     */
    @Throws(AigcException::class)
    fun cancelTask(
        tokenItem: TokenItem,
        cancelTaskId: String,
        headers: Map<String, String>?,
    ) {
        // A missing id or cancel path makes the method return quietly without throwing.
        if (TextUtils.isEmpty(cancelTaskId) || TextUtils.isEmpty(tokenItem.cancelPath)) {
            if (AigcLog.isDebugEnabled()) {
                AigcLog.debug("cancelTaskId is null or cancelPath is null, cancelTaskId : $cancelTaskId , cancelPath : " + tokenItem.cancelPath)
            }
            return
        }

        val cancelRequestUrl = tokenItem.currentActiveUrl + "/" + tokenItem.cancelPath
        if (AigcLog.isDebugEnabled()) {
            AigcLog.debug("cancelWithTaskId cancelTaskId : $cancelTaskId , cancelRequestUrl = $cancelRequestUrl")
        }

        val okHttpClient =
            AigcHttpClient.getOrCreate(
                tokenItem.connectTimeout,
                tokenItem.socketTimeout,
            )

        val params = JSONObject()
        params.put("task_id", cancelTaskId)

        // Uses the token's own credentials, not a separately passed credentials object as submit
        // and query do.
        val call = okHttpClient.newPostCall(cancelRequestUrl, tokenItem.credentials, params, headers)
        // enqueue returns at once; the outcome is only logged and never reaches the caller.
        call.enqueue(
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (AigcLog.isDebugEnabled()) {
                        AigcLog.warnWithStack(" cancel fail, task_id =  $cancelTaskId , error : ", e)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    if (AigcLog.isDebugEnabled()) {
                        AigcLog.debugTagged(" cancel success, task_id : ", "$cancelTaskId , responseCode = " + response.code)
                    }
                    // Closing the response releases its body and connection; the body itself is
                    // never read.
                    response.close()
                }
            },
        )
    }
}
