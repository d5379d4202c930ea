package com.talralor.genme.net

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The one setting that sends the app's requests to another backend: when the system property
 * "genme.backend" holds a base URL (such as http://127.0.0.1:8080), every client that adds this
 * interceptor swaps scheme, host and port for it and keeps path and query; the original host goes
 * along in the "X-Original-Host" header. Unset, requests go to the hosts written in the code.
 */
object BackendHost : Interceptor {
    const val PROPERTY = "genme.backend"

    @JvmStatic
    fun rewrite(url: HttpUrl): HttpUrl {
        val base = System.getProperty(PROPERTY)?.toHttpUrlOrNull() ?: return url
        return url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
    }

    /** For callers that open a URL string themselves (HttpURLConnection). */
    @JvmStatic
    fun rewrite(url: String): String = url.toHttpUrlOrNull()?.let { rewrite(it).toString() } ?: url

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = rewrite(request.url)
        if (url == request.url) return chain.proceed(request)
        return chain.proceed(
            request.newBuilder().url(url).header("X-Original-Host", request.url.host).build()
        )
    }
}
