/*
 * OkHttp interceptor that signs each request through SigEntity and attaches the resulting sig,
 * sigTime and sigVersion. computeSignature flattens the Access-Token header, the query values and
 * the POST form values into one array and passes it with a path taken from lastPathSegment.
 * intercept then appends the three values to a GET's query or to a POST form body. Other methods
 * and non-form POST bodies are forwarded unchanged apart from the rebuild.
 */
package com.talralor.genme.net

import android.net.Uri
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.renvozo.secret.SigEntity
import com.talralor.genme.appconfig.AppConfigHelper
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 给每次调用添加SIG签名
 */
class SignatureInterceptor : Interceptor {
    /**
     * 参与签名的请求头名称
     */
    private val accessTokenHeader = "Access-Token"

    /**
     * 收集请求头中的Access-Token、URL查询参数值及表单参数值，进行SIG签名
     */
    private fun computeSignature(req: Request): Array<String> {
        // OkHttp's Headers.get returns the last Access-Token value, so at most one header value is
        // signed.
        val headers = readAccessTokens(req.headers)
        val hsize = headers.size

        val method = req.method
        val url = req.url
        val iterQ = url.queryParameterNames.iterator()
        val qcount = url.querySize
        val body = req.body
        val bcount = if (METHOD_POST == method && body is FormBody) body.size else 0
        // Values are ordered header, then query, then form; e.g. token t with ?a=1&b=2 gives [t,
        // 1, 2].
        val params = arrayOfNulls<String>(hsize + qcount + bcount)
        var idx = 0
        for (h in headers) {
            params[idx++] = h
        }
        // queryParameterNames holds distinct names and queryParameter returns the first value, so
        // ?a=1&a=2 fills one slot with 1 and leaves the array's last slot null.
        while (iterQ.hasNext()) params[idx++] = url.queryParameter(iterQ.next())
        if (bcount > 0) {
            val fb = req.body as FormBody?
            for (i in 0 until bcount) params[idx++] = fb!!.value(i)
        }


        val path = lastPathSegment(url.toString())
        try {
            val secret = SigEntity.generatorSig(path, params, "YOUR_SIG_APP_ID", BaseApplication.getApplication())
            return arrayOf(secret.sig, secret.sigTime, secret.sigVersion)
        } catch (ex: Throwable) {
            ex.printStackTrace()
            // A failure still yields three entries, so the request goes out with zeros as its
            // signature values.
            return arrayOf<String>("0", "0", "0")
        }
    }

    private fun readAccessTokens(headers: Headers): List<String> {
        // An absent or empty header contributes nothing to the array.
        val raw = headers[accessTokenHeader] ?: ""
        return if (raw.length > 0) listOf(raw) else emptyList()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newBuilder = request.newBuilder()
        val sig = computeSignature(request)
        if (sig.size == 3) {
            val method = request.method
            if (METHOD_GET == method) {
                newBuilder.url(
                    request.url.newBuilder()
                        .addQueryParameter("sig", sig[0])
                        .addQueryParameter("sigTime", sig[1])
                        .addQueryParameter("sigVersion", sig[2])
                        .build()
                );
            } else if (METHOD_POST == method && request.body is FormBody) {
                val newFormBuilder = FormBody.Builder()
                // Only a POST whose body is a FormBody reaches this cast.
                val requestBody = request.body as FormBody
                for (i in 0 until requestBody.size)
                    newFormBuilder.add(requestBody.name(i), requestBody.value(i))
                newFormBuilder
                    .add("sig", sig[0])
                    .add("sigTime", sig[1])
                    .add("sigVersion", sig[2])
                newBuilder.post(newFormBuilder.build())
            }
        }
        val build = newBuilder.build()
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("SigInterceptor", "添加SIG后的URL:" + build.url)
        }
        return chain.proceed(build)
    }

    fun lastPathSegment(path: String): String {
        var path = Uri.parse(path).path
        if (path == null) return ""
        if (path.contains("/")) {
            path = path.substring(path.indexOf("/") + 1)
        }
        return path
    }


    companion object {
        private val METHOD_GET = "GET"
        private val METHOD_POST = "POST"
    }
}
