/*
 * Builds Retrofit services with fixed timeouts of 3 s connect, 8 s read and 4 s write. getService
 * caches one Retrofit per base URL whose client has only the BackendHost interceptor. newService
 * builds a new client on every call, with the token-refresh, access-token, sig and host
 * interceptors in that order.
 */
package com.renvozo.library.account.api

import com.talralor.genme.net.BackendHost
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitProvider {

    /**
     * Keyed by base URL string. It is written only from createRetrofit, which runs only inside the
     * synchronized getService.
     */
    private val services = HashMap<String, Retrofit>()

    private fun createRetrofit(host: String): Retrofit {
        val builder = Retrofit.Builder()
        val client = OkHttpClient.Builder()
        client.connectTimeout(3000, TimeUnit.MILLISECONDS)
        client.readTimeout(8000, TimeUnit.MILLISECONDS)
        client.writeTimeout(4000, TimeUnit.MILLISECONDS)
        client.addInterceptor(BackendHost)
        builder.client(client.build())
        builder.addConverterFactory(GsonConverterFactory.create())
        val retrofit = builder.baseUrl(host).build()
        // The new instance is cached so that later getService calls for the same host reuse it.
        services[host] = retrofit
        return retrofit
    }

    /**
     * 返回支持自定义baseurl的service
     * 每次都创建新的retrofit
     */
    @Synchronized
    fun <T> newService(host: String, clazz: Class<T>): T {
        val builder = Retrofit.Builder()
        val client = OkHttpClient.Builder()
        client.connectTimeout(3000, TimeUnit.MILLISECONDS)
        client.readTimeout(8000, TimeUnit.MILLISECONDS)
        client.writeTimeout(4000, TimeUnit.MILLISECONDS)

        // Added first, so the refresh call and every replayed request it makes still pass through
        // the access-token, sig and host interceptors after it.
        client.addInterceptor(RefreshTokenInterceptor())
        //注意先后顺序
        client.addInterceptor(AccessTokenInterceptor())
        client.addInterceptor(SigInterceptor())
        client.addInterceptor(BackendHost)
        builder.client(client.build())
        builder.addConverterFactory(GsonConverterFactory.create())
        return builder.baseUrl(host).build().create(clazz)
    }

    /**
     * 返回支持自定义baseurl的service
     * Map按host保存retrofit
     */
    @Synchronized
    fun <T> getService(host: String, clazz: Class<T>): T {
        // Retrofit rejects a base URL that does not end in "/", so a host without a trailing slash
        // throws here.
        return (services[host] ?: createRetrofit(host)).create(clazz)
    }
}
