/*
 * Builds the parameter maps, service addresses and signatures for this package's HTTP calls, then
 * turns a map into an OkHttp request builder. Callers fill one mutable map with addCommonParams,
 * optionally call signParams on that same map, and finally pass it to buildRequest. Signing has to
 * come after every other parameter is added, because only the values present at that moment go
 * into the signature.
 */
package com.renvozo.lib.videocache3.http

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import app.videocache.config.PreloadRequest
import com.renvozo.secret.SigEntity
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

object ApiRequests {

    @JvmStatic
    fun addCommonParams(context: Context, videoCacheConfig: PreloadRequest, paramsMap: HashMap<String, String>) {
        //请求参数:
        //固定参数:  app、app_version、uid、gnum、os_version、model
        paramsMap["app"] = context.packageName
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        paramsMap["app_version"] = packageInfo.versionCode.toString()
        // uid and gnum are added only when the config supplies them, so the map gains four to six
        // entries here.
        videoCacheConfig.uid?.let {
            paramsMap["uid"] = it
        }
        videoCacheConfig.getGid()?.let {
            paramsMap["gnum"] = it
        }
        paramsMap["os_version"] = Build.VERSION.SDK_INT.toString()
        paramsMap["model"] = Build.MODEL
    }

    @JvmStatic
    fun getChaosUrl(debug: Boolean, function: String) =
            (if (debug) "http://staging-dispatch.example" else "https://dispatch.example") + function

    @JvmStatic
    fun getCracklUrl(debug: Boolean, function: String) =
            (if (debug) "http://staging-cdn-refresh.example" else "https://cdn-refresh.example") + function

    @JvmStatic
    fun signParams(context: Context, url: String, paramsMap: HashMap<String, String>) {
        // Only the values, in the map's iteration order, are signed; the keys are not part of the
        // input.
        val params = paramsMap.values.toTypedArray()
        val data = Uri.parse(url)
        val host = data.host
        var resultUrl = url
        if (!TextUtils.isEmpty(host)) {
            // Sign only the path part that follows the host
            val hostIndex = resultUrl.indexOf(host)
            val startIndex = hostIndex + host.length
            val subIndex = resultUrl.indexOf("/", startIndex)
            if (subIndex + 1 <= resultUrl.length) {
                resultUrl = resultUrl.substring(subIndex + 1)
            }
        }
        val sigEntity = SigEntity.generatorSig(resultUrl, params, "YOUR_SIG_APP_ID", context.applicationContext)
        // These three fields are added after the signature is computed, so they are not covered by
        // it.
        paramsMap["sig"] = sigEntity.sig
        paramsMap["sigVersion"] = sigEntity.sigVersion
        paramsMap["sigTime"] = sigEntity.sigTime
    }

    fun buildRequest(url: String, paramsMap: HashMap<String, String>, get: Boolean): Request.Builder {
        // GET puts every entry in the query string, otherwise they go into a form-encoded POST
        // body; the builder is returned unbuilt so callers can still add to it.
        return if (get) {
            val httpBuilder = url.toHttpUrl().newBuilder()
            for (entry in paramsMap) {
                httpBuilder.addQueryParameter(entry.key, entry.value)
            }
            Request.Builder().url(httpBuilder.build())
        } else {
            val formBodyBuilder = FormBody.Builder()
            for (entry in paramsMap) {
                formBodyBuilder.add(entry.key, entry.value)
            }
            Request.Builder().url(url).post(formBodyBuilder.build())
        }
    }
}
