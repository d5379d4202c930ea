package com.renvozo.lib.videocache3.strategy

/** How a download answers an HTTP redirect: follow it, or retry the original address. */
enum class HttpMovedRetryStrategy {
    FOLLOW_HTTP_DIRECT,
    RETRY_ORIGIN
}
