package com.renvozo.library.mtaigc.http

import com.renvozo.library.mtaigc.token.AigcCredentials
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs each request that carries an AigcCredentials tag: the access key, a timestamp, the
 * session token and an HMAC-SHA256 of method, path and timestamp under the secret key.
 * Requests without the tag go out unchanged.
 */
class IAMSignInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val credentials = request.tag(AigcCredentials::class.java)
            ?: return chain.proceed(request)
        val time = (System.currentTimeMillis() / 1000).toString()
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(credentials.secretKey.toByteArray(), "HmacSHA256"))
        val signature = mac.doFinal("${request.method}\n${request.url.encodedPath}\n$time".toByteArray())
            .joinToString("") { "%02x".format(it) }
        val builder = request.newBuilder()
            .header("X-Access-Key", credentials.accessKey)
            .header("X-Sign-Time", time)
            .header("X-Signature", signature)
        credentials.sessionToken?.let { builder.header("X-Session-Token", it) }
        return chain.proceed(builder.build())
    }
}
