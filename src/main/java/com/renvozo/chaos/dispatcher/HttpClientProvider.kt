package com.renvozo.chaos.dispatcher

import com.renvozo.lib.videocache3.http.CommonHttpClient
import okhttp3.OkHttpClient

/**
 * 网络请求客户端提供者
 */
internal object HttpClientProvider : () -> OkHttpClient {
    /**
     * Every call returns the video cache's shared client; nothing is cached here.
     */
    override fun invoke(): OkHttpClient {
        return CommonHttpClient.getClient()
    }
}
