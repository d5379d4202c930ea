/*
 * Adds a shared set of client parameters to outgoing OkHttp requests. intercept hands each request
 * to rewriteRequest, which chooses by HTTP method. GET gets the parameters as query string
 * entries, while POST, PUT, DELETE and PATCH with a body get them merged into the body by
 * convertBody. buildCommonParams builds the map fresh on every call from app version, user
 * identity, device, network, channel, country, screen size, VIP state and language, so no state is
 * kept between requests.
 */
package com.talralor.genme.webview

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import app.device.NetworkChecker
import app.predefined.AppConfig
import app.res.AppUtils
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.renvozo.library.util.Debug.Debug
import com.renvozo.webview.utils.JsonUtils
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.routingcenter.ModuleSubscribeApi
import com.talralor.genme.utils.CountryLocationUtil
import com.talralor.genme.utils.LanguageUtils
import com.talralor.genme.utils.UrlParamsUtils
import com.talralor.genme.utils.VersionTracker
import lotus.Lotus
import java.lang.reflect.Type
import java.nio.charset.Charset
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

internal class CommonParamInterceptor(private val application: Application) : Interceptor {
    companion object {

        /**
         * Subclassing TypeToken keeps the generic HashMap<String, JsonElement> type at runtime,
         * which a plain class literal loses to erasure, so Gson can build the map with JsonElement
         * values.
         */
        private class JsonMapTypeToken : TypeToken<HashMap<String, JsonElement>>()
    }

    private fun rewriteRequest(request: Request): Request {
        val originBuilder = request.newBuilder()
        // The Ab-Data header reaches the server only when a rebuilt request is returned. A body
        // method with a null body, or any method other than the five below, returns the untouched
        // original request without it.
        originBuilder.addHeader("Ab-Data", AppConfig.getAbData(application, false))
        return when (request.method) {
            "GET" -> {
                // Uri.Builder appends and encodes each pair, so a key already in the URL is
                // repeated rather than replaced; for example, a URL ending in ?version=1 ends up
                // with two version entries.
                val uriBuilder = Uri.parse(request.url.toString()).buildUpon()
                this.buildCommonParams().forEach { (key, value) ->
                    uriBuilder.appendQueryParameter(key, value)
                }
                val newUrl = uriBuilder.build().toString()
                originBuilder.url(newUrl).build()
            }
            "POST" -> {
                val body = request.body
                if (body != null) {
                    originBuilder.post(convertBody(body)).build()
                } else {
                    request
                }
            }
            "PUT" -> {
                val body = request.body
                if (body != null) {
                    originBuilder.put(convertBody(body)).build()
                } else {
                    request
                }
            }
            "DELETE" -> {
                val body = request.body
                if(body!=null) {
                    originBuilder.delete(convertBody(body)).build()
                } else {
                    request
                }
            }
            "PATCH" -> {
                val body = request.body
                if (body!=null) {
                    originBuilder.patch(convertBody(body)).build()
                } else {
                    request
                }
            }
            else -> {
                request
            }
        }
    }

    private fun convertBody(body:RequestBody):RequestBody {
        // Form bodies are rebuilt field by field in their original order, and then the common
        // parameters are appended. A form field with the same name as a common parameter is kept,
        // so that key is sent twice.
        if(body is FormBody) {
            val builder = FormBody.Builder()
            val size = body.size

            for(index in 0 until size) {
                val key = body.name(index)
                val value = body.value(index)
                builder.add(key, value)
            }
            buildCommonParams().forEach { (key, value) ->
                builder.add(key, value)
            }
            return builder.build()
        } else {
            val buffer = Buffer()
            body.writeTo(buffer)

            val gson = JsonUtils.getGson()
            // Other bodies are read fully into memory and taken as JSON. Only text whose top level
            // is a JSON object fits this map; for a top-level array or other non-object value Gson
            // throws, and that exception leaves intercept.
            val jsonStr = buffer.readString(Charset.defaultCharset())
            val tokenType: Type = JsonMapTypeToken().type
            val jsonMap: HashMap<String, JsonElement> =
                gson.fromJson(jsonStr, tokenType)
            // Common parameters overwrite top-level keys of the same name and are always stored as
            // JSON strings, so is_vip goes in as "1", not 1.
            buildCommonParams().forEach { (key, value) ->
                jsonMap.put(key, JsonPrimitive(value))
            }
            // The rebuilt body keeps the original body's media type.
            return RequestBody.create(body.contentType(), gson.toJson(jsonMap))
        }
    }

    @SuppressLint("RestrictedApi")
    private fun buildCommonParams(): HashMap<String, String> {
        val map = HashMap<String, String>()

        // app
        map["version"] = AppUtils.getVersionName()//当前App版本号
        map["previous_version"] = VersionTracker.getVersionDisplay()
        //用户身份
        val gUserId = AppConfigHelper.getUserIdentityOrDefault()
        map["gnum"] = gUserId
        map["client_id"] = ""
        //系统类型 Android
        map["os_type"] = "android"
        //系统版本
        map["client_os"] = Build.VERSION.RELEASE

        //设备型号
        map["client_model"] = Build.MODEL

        //设备厂商
        map["client_brand"] = Build.BRAND

        //网络
        val network = NetworkChecker.getNetworkType(application, "") ?: ""
        map["client_network"] = network

        //渠道号
        val channelId =
            if (AppConfigHelper.isGoogleChannel()) "google" else AppConfigHelper.getChannelId()
        map["client_channel_id"] = channelId

        //国家/地区号
        val countryCode = CountryLocationUtil.getCountryCode() ?: ""
        map["country_code"] = countryCode

        //分辨率
        val scale = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        scale.defaultDisplay.getRealMetrics(metrics)
        // getRealMetrics reports the full display size, including the system bar areas, giving for
        // example "1080*2400".
        map["resolution"] = "${metrics.widthPixels}*${metrics.heightPixels}"

        //VIP状态
        val submoduleApi = Lotus.resolve(ModuleSubscribeApi::class.java)
        if (submoduleApi.isVip()) {
            map["is_vip"] = "1"
        } else {
            map["is_vip"] = "0"
        }
        //语种
        map["client_language"] = LanguageUtils.getLanguageCode()

        val actionCommonParams = UrlParamsUtils.getCommonParams()
        // These entries are merged after the built-in keys, so a key present in both ends up with
        // the UrlParamsUtils value.
        actionCommonParams.forEach { (key, value) -> map[key] = value }

        // This check runs after the merge, so it has the last word: a detected network of "wifi"
        // or "WIFI" is sent as "WiFi" even if the merged parameters set client_network.
        if (network.equals("wifi", ignoreCase = true)) {
            map["client_network"] = "WiFi"
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("AddCommonParamInterceptor", "WebView新参数:$map")
        }

        return map
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The rewritten request, not the original, is what goes on down the chain.
        val requestNew = rewriteRequest(chain.request())
        return chain.proceed(requestNew)
    }

}
