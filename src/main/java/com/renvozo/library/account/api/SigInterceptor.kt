/*
 * Signs outgoing requests by adding sig, sigVersion and sigTime, computed from the URL path and
 * the request's parameter values. A non-empty form body is rebuilt with the three extra fields, a
 * bodiless request gets them as query parameters, and any other body passes through unchanged. If
 * generateSig returns null, the request goes out unsigned.
 */
package com.renvozo.library.account.api

import android.net.Uri
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.application.BaseApplication
import com.renvozo.secret.SigEntity
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class SigInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!request.header("Skip_Sig").isNullOrEmpty()) {
            return chain.proceed(request.removeHeader("Skip_Sig"))
        }
        val requestBody = request.body
        // Branch order matters here: FormBody is itself a RequestBody, so it must be tested first.
        // The else branch is reached only when the body is null, as for the GET calls. An empty
        // FormBody, such as one built from an empty field map, is sent unsigned.
        request = when (requestBody) {
            is FormBody -> if (requestBody.size > 0) {
                signFormBody(request)
            } else {
                // 如果没有任何参数,不用加sig
                request
            }
            is MultipartBody, is RequestBody -> request
            else -> signUrlParams(chain)
        }
        return chain.proceed(request)
    }

    private fun newBuilder(request: Request): Request.Builder {
        return request.newBuilder()
    }

    private fun signFormBody(request: Request): Request {
        val body = FormBody.Builder()
        val requestBody = request.body as FormBody
        // Only values are signed, not names, in body order. For example, a=1&b=2 gives ["1","2"].
        // The fields are copied into a fresh builder so the three signature fields can follow
        // them.
        val params = Array(requestBody.size) { "" }
        for (i in 0 until requestBody.size) {
            body.add(requestBody.name(i), requestBody.value(i))
            params[i] = requestBody.value(i)
        }
        val pair = generateSig(request, params)
        pair?.let {
          body.add("sig", it.sig)
          body.add("sigVersion", it.sigVersion)
          body.add("sigTime", it.sigTime)
        }
        return newBuilder(request)
            .method(request.method, body.build())
            .build()
    }

    private fun signUrlParams(chain: Interceptor.Chain): Request {
        val request = chain.request()
        val url = request.url
        val querySize = url.queryParameterNames.size
        if (querySize == 0) {
            return chain.request()
        }
        val builder =
            Uri.parse(chain.request().url.toString()).buildUpon()
        val params = Array(querySize) { "" }
        var i = 0
        // queryParameterNames holds each name once, and queryParameter returns the first value. So
        // ?a=1&a=2&b yields ["1",""]: repeated values are dropped, and a name without a value
        // counts as an empty string.
        url.queryParameterNames.forEach { name ->
            params[i++] = url.queryParameter(name) ?: ""
        }
        val pair = generateSig(chain.request(), params)
        pair?.run {
            builder.appendQueryParameter("sig", pair.sig)
            builder.appendQueryParameter("sigVersion", pair.sigVersion)
            builder.appendQueryParameter("sigTime", pair.sigTime)
        }
        return newBuilder(chain.request())
            .url(builder.build().toString())
            .build()
    }

    companion object {
        fun generateSig(request: Request, valuesArr: Array<String>): SigEntity? {
            var pair: SigEntity? = null
            val uri = Uri.parse(request.url.toString())
            val path = uri.encodedPath!!.substring(1)
            AccountSdkLog.debug("signRequest $path")
            var params = valuesArr
            // The token is signed only if the header is already on the request when this runs, so
            // interceptor order decides whether a token added by AccessTokenInterceptor is
            // included. Example: token T with values [1,2] signs [T,1,2].
            val accessToken = request.header("Access-Token")
            if (!accessToken.isNullOrEmpty()) {
                params = arrayOf(accessToken) + valuesArr
            }

            pair = if (AccountSdkFacade.isSkipPrivacy()) {
                SigEntity.generatorSig(
                    path,
                    params,
                    "SIG_APP_ID_PLACEHOLDER",
                    BaseApplication.getApplication()
                )
            } else {
                SigEntity.generatorSig(path, params, "SIG_APP_ID_PLACEHOLDER", BaseApplication.getApplication())
            }
            return pair
        }
    }
}
