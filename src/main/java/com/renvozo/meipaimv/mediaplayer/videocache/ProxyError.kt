package com.renvozo.meipaimv.mediaplayer.videocache

/**
 * 代理是否报错
 */
data class ProxyError(val isProxyError: Boolean,
                      val proxyErrorCode: Int)
