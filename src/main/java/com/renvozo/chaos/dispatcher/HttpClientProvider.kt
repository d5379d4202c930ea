package com.renvozo.chaos.dispatcher

import com.danikula.videocache.lib3.a_2
import okhttp3.OkHttpClient

/**
 * 网络请求客户端提供者
 */
internal object HttpClientProvider : () -> OkHttpClient {
    /**
     * Every call returns whatever a_2.a() returns; nothing is cached here.
     */
    override fun invoke(): OkHttpClient {
        return a_2.a()
    }
}
