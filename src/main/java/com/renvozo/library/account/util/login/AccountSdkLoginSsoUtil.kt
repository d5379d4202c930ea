/*
 * Looks up stored access tokens, asks the server for SSO login data with them, and caches the
 * returned token list in SsoLoginCache; it does nothing without tokens.
 */
package com.renvozo.library.account.util.login

import android.app.Application
import com.renvozo.library.account.activity.model.AccountCommonModel

object AccountSdkLoginSsoUtil {

    suspend fun requestSsoLoginData(context: Application) {
        val accountCommonModel = AccountCommonModel(context)

        val accessTokenList = accountCommonModel.getAccessTokenList()
        if (accessTokenList.isNullOrEmpty()) {
            return
        }
        val result = accountCommonModel.requestSsoLoginData(accessTokenList)
        // On failure, or when the response is null, the cache keeps whatever it held before.
        if (result.isSuccess()) {
            result.response?.let {
                SsoLoginCache.setBeans(it.access_token_list)
            }
        }
    }
}
