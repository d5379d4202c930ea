/*
 * Calls the dispatch and CDN-refresh services and reads their JSON replies. requestDispatch runs
 * asynchronously and reports through a callback, falling back to the last stored dispatch result
 * when the network or the reply fails, and it stores each good reply for that purpose.
 * refreshPlayUrl sends a signed request, runs synchronously on the calling thread and returns the
 * new address or null. Both use the shared client from CommonHttpClient and the parameter helpers
 * in ApiRequests.
 */
package com.renvozo.lib.videocache3.http

import android.content.Context
import app.videocache.DispatchCache
import com.renvozo.lib.videocache3.bean.DispatchCdnBean
import com.renvozo.lib.videocache3.cache.GsonFactory
import com.renvozo.lib.videocache3.http.ApiRequests.addCommonParams
import com.renvozo.lib.videocache3.http.ApiRequests.buildRequest
import com.renvozo.lib.videocache3.http.ApiRequests.getChaosUrl
import com.renvozo.lib.videocache3.http.ApiRequests.getCracklUrl
import com.renvozo.lib.videocache3.http.ApiRequests.signParams
import com.renvozo.lib.videocache3.main.CacheLogger
import com.renvozo.lib.videocache3.main.CurrentTaskHolder
import com.renvozo.lib.videocache3.util.IoUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

object VideoCacheApi {

    @JvmStatic
    fun requestDispatch(context: Context, resultCallback: (DispatchCdnBean?) -> Unit) {
        val videoCacheConfig = CurrentTaskHolder.getConfig(context)
        val debug = videoCacheConfig.debug
        val client = CommonHttpClient.getClient()
        val url = getChaosUrl(debug, "/api/v2/dispatcher")
        val paramsMap = HashMap<String, String>()
        addCommonParams(context, videoCacheConfig, paramsMap)
        // The dispatch request is an unsigned GET that carries only the common parameters.
        val builder = buildRequest(url, paramsMap, true)
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (CacheLogger.isLogEnabled()) CacheLogger.log("VideoCacheApi", "dispatcher request exception $e")
                dispatchFromCache(context, resultCallback)
            }

            override fun onResponse(call: Call, response: Response) {
                // string() reads the whole body once; the text is kept for logging, parsing and
                // saving.
                val responseString = response.body?.string()
                if (CacheLogger.isLogEnabled()) CacheLogger.log("VideoCacheApi", "dispatcher request result: code = ${response.code}, text = $responseString")
                // delivered stops the cache fallback from running after the callback has already
                // been called, for example when the callback itself or the save throws.
                var delivered = false
                try {
                    if (response.code == 200 && responseString != null) {
                        val dispatchCdnBean = GsonFactory.getGson().fromJson(responseString, DispatchCdnBean::class.java)
                        delivered = true
                        // The callback also receives null when Gson parses the text to nothing,
                        // but only a non-null result is saved to the cache.
                        resultCallback(dispatchCdnBean)
                        if (dispatchCdnBean != null) {
                            DispatchCache.saveDispatchResult(context, responseString)
                        }
                    } else {
                        dispatchFromCache(context, resultCallback)
                    }
                } catch (t: Throwable) {
                    if (CacheLogger.isLogEnabled()) CacheLogger.log("VideoCacheApi", "dispatcher request exception $t")
                    if (!delivered) dispatchFromCache(context, resultCallback)
                } finally {
                    IoUtils.closeQuietly(response)
                }
            }
        })
    }

    @JvmStatic
    fun refreshPlayUrl(playUrl: String): String? {
        // Returns null when no current config is held, before any request is made.
        val videoCacheConfig = CurrentTaskHolder.getConfigOrNull()
        if (videoCacheConfig == null) {
            if (CacheLogger.isLogEnabled()) CacheLogger.log("VideoCacheApi", "refreshPlayUrl but context is null")
            return null
        }
        val context = videoCacheConfig.context
        val debug = videoCacheConfig.debug
        val client = CommonHttpClient.getClient()
        val url = getCracklUrl(debug, "/resource/refresh_cdn_url")
        val paramsMap = HashMap<String, String>()
        paramsMap["url"] = playUrl
        addCommonParams(context, videoCacheConfig, paramsMap)
        signParams(context, url, paramsMap)
        val builder = buildRequest(url, paramsMap, true)
        // execute() blocks until the reply arrives, so this must not run on the main thread; an
        // IOException from it, or a JSONException from the parsing below, reaches the caller.
        val response = client.newCall(builder.build()).execute()
        try {
            val responseString = response.body?.string()
            if (CacheLogger.isLogEnabled()) CacheLogger.log("VideoCacheApi", "refreshPlayUrl request result: code = ${response.code}, text = $responseString")
            if (response.code == 200 && responseString != null) {
                val resJson = JSONObject(responseString)
                // A reply without a "url" field yields null.
                return resJson.optString("url", null)
            }
            return null
        } finally {
            IoUtils.closeQuietly(response)
        }
    }

    /**
     * When no cached result exists the callback is never called, so a caller of requestDispatch
     * may get no answer at all after a failure.
     */
    private fun dispatchFromCache(context: Context, function: (DispatchCdnBean?) -> Unit) {
        val dispatchRes = DispatchCache.loadDispatchResult(context)
        if (dispatchRes != null) {
            if (CacheLogger.isLogEnabled()) CacheLogger.log("VideoCacheApi", "dispatcher use cache $dispatchRes")
            function(dispatchRes)
        }
    }
}
