/*
 * Provides one lazily built OkHttp client for file downloads; redirects are not followed, so
 * callers see 3xx responses themselves, and failed connections are retried with 3 s connect and 5
 * s read and write timeouts.
 */
package com.renvozo.lib.videocache3.http

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * @description OKHTTPClient
 *
 */
object FileDownloadHttpClient {

    fun newCall(request: Request) = getHttpClient().newCall(request)

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .followRedirects(false)
                .followSslRedirects(false)
                .protocols(listOf(Protocol.HTTP_1_1, Protocol.HTTP_2))
                .connectTimeout(3000L, TimeUnit.MILLISECONDS)
                .readTimeout(5000L, TimeUnit.MILLISECONDS)
                .writeTimeout(5000L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .build()
    }

    private fun getHttpClient(): OkHttpClient {
        return client
    }
}
