/*
 * Supplies one shared OkHttp client for the small API calls, created on first use with a 1200 ms
 * connect timeout, a 2000 ms read timeout and HTTP/1.1 only.
 */
package com.renvozo.lib.videocache3.http

import com.renvozo.lib.videocache3.main.CacheLogger
import okhttp3.OkHttpClient
import okhttp3.Protocol
import java.util.concurrent.TimeUnit

object CommonHttpClient {


    @Volatile
    private var client: OkHttpClient? = null

    private var clientCreated: Boolean = false

    private var initialConnectTimeout: Long = 1200

    private var initialReadTimeout: Long = 2000

    private var connectTimeout: Long = 1200


    private var readTimeout: Long = 2000

    @JvmStatic
    fun getClient(): OkHttpClient {
        if (client == null) {
            synchronized(CommonHttpClient::class) {
                client = OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .protocols(listOf(Protocol.HTTP_1_1))
                    .build()
                // clientCreated stays true afterwards, so the creation message is logged once.
                if (!clientCreated) {
                    CacheLogger.printLog("first create Common OKHttpClient with Timeout: $connectTimeout ")
                }
                clientCreated = true
            }
        }
        // Non-null here, since the block above assigns it whenever it was null.
        return client!!
    }
}
