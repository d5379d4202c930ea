/*
 * Adds the SDK's current access token as an Access-Token header to each outgoing request, unless
 * the request already carries a non-empty one or asks to skip it.
 */
package com.renvozo.library.account.api

import com.renvozo.library.account.open.AccountSdkFacade
import okhttp3.Interceptor
import okhttp3.Response

class AccessTokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val currentToken = AccountSdkFacade.getAccessToken()
        var request = chain.request()
        // Any non-empty Skip-Access-Token value opts out. The marker header is stripped before
        // sending, and no token is added.
        if (!request.header("Skip-Access-Token").isNullOrEmpty()) {
            request = request.removeHeader("Skip-Access-Token")
        } else {
            if (request.header("Access-Token").isNullOrEmpty() && !currentToken.isNullOrEmpty()) {
                request = request.addHeader("Access-Token", currentToken)
            }
        }
        return chain.proceed(request)
    }

    companion object
}
