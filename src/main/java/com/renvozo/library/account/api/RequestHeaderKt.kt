/*
 * Each helper copies the request through newBuilder and returns a new Request, leaving the
 * receiver unchanged. addHeader appends, so existing values stay.
 */
package com.renvozo.library.account.api

import okhttp3.Request

fun Request.addHeader(key: String, value: String): Request {
    return newBuilder().addHeader(key, value).build()
}

fun Request.removeHeader(key: String): Request {
    return newBuilder().removeHeader(key).build()
}
